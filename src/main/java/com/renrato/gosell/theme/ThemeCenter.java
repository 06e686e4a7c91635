package com.renrato.gosell.theme;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's native home theme: the components of the theme the shop applied, in page order.
 * The theme is a JSON object with a "components" array; each component has a "componentCode", a
 * "componentTitle" and its "data".
 */
public class ThemeCenter {

    private static ThemeCenter instance;
    private final List<ThemeComponent> homeComponents = new ArrayList<>();

    public static synchronized ThemeCenter getInstance() {
        if (instance == null) {
            instance = new ThemeCenter();
        }
        return instance;
    }

    /**
     * Replaces the home components with those of the given theme. A theme that is not valid JSON
     * throws, and the components stay as they were.
     */
    public synchronized List<ThemeComponent> parseHomeThemes(String theme) {
        JsonObject root = JsonParser.parseString(theme).getAsJsonObject();
        List<ThemeComponent> components = new ArrayList<>();
        JsonArray array = root.has("components") ? root.getAsJsonArray("components") : new JsonArray();
        for (JsonElement element : array) {
            JsonObject component = element.getAsJsonObject();
            components.add(new ThemeComponent(
                    component.has("componentCode") ? component.get("componentCode").getAsString() : "",
                    component.has("componentTitle") ? component.get("componentTitle").getAsString() : "",
                    component.get("data")));
        }
        homeComponents.clear();
        homeComponents.addAll(components);
        return components;
    }

    /**
     * True once a theme with at least one component was parsed.
     */
    public synchronized boolean isApplyCustomTheme() {
        return !homeComponents.isEmpty();
    }
}
