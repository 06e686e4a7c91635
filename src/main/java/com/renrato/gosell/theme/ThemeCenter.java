package com.renrato.gosell.theme;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrato.gosell.theme.schema.ThemeSchemaCollection1;
import com.renrato.gosell.theme.schema.ThemeSchemaImage1;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's native home theme: the components of the theme the shop applied, in page order.
 * The theme is a JSON object with a "components" array; each component has a "componentCode", a
 * "componentTitle" and its "data". The data of a component the native home can show is read into
 * its schema type (an array of ThemeSchemaImage1 for an image slider, of ThemeSchemaCollection1
 * for a collection slider); any other component keeps its JSON.
 */
public class ThemeCenter {

    public static final String COMPONENT_MILKTEA_IMAGE_SLIDER = "MILKTEA_IMAGE_SLIDER";
    public static final String COMPONENT_MILKTEA_COLLECTION_SLIDER = "MILKTEA_COLLECTION_SLIDER";

    private static ThemeCenter instance;
    private final List<ThemeComponent> homeComponents = new ArrayList<>();
    private final Gson gson = new Gson();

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
            String code = component.has("componentCode") ? component.get("componentCode").getAsString() : "";
            components.add(new ThemeComponent(
                    code,
                    component.has("componentTitle") ? component.get("componentTitle").getAsString() : "",
                    readData(code, component.get("data"))));
        }
        homeComponents.clear();
        homeComponents.addAll(components);
        return components;
    }

    private Object readData(String code, JsonElement data) {
        if (data == null || !data.isJsonArray()) {
            return data;
        }
        switch (code) {
            case COMPONENT_MILKTEA_IMAGE_SLIDER:
                return gson.fromJson(data, ThemeSchemaImage1[].class);
            case COMPONENT_MILKTEA_COLLECTION_SLIDER:
                return gson.fromJson(data, ThemeSchemaCollection1[].class);
            default:
                return data;
        }
    }

    /**
     * True once a theme with at least one component was parsed.
     */
    public synchronized boolean isApplyCustomTheme() {
        return !homeComponents.isEmpty();
    }

    /**
     * The components of the last parsed theme, in page order.
     */
    public synchronized List<ThemeComponent> getHomeComponents() {
        return new ArrayList<>(homeComponents);
    }
}
