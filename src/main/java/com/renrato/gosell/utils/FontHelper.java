package com.renrato.gosell.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's fonts, by weight name ("regular", "semibold"), from assets/fonts/.
 */
public class FontHelper {

    private static FontHelper instance;
    private final Context context;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    private FontHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new FontHelper(context);
    }

    public static FontHelper getInstance() {
        return instance;
    }

    public String getFontDefault() {
        return getFontPath("regular");
    }

    private String getFontPath(String weight) {
        return "fonts/" + weight + ".ttf";
    }

    /**
     * Puts a text view in the app's font: semibold when its text style is bold, regular otherwise.
     */
    public static void applyFont(TextView view) {
        if (instance == null) {
            return;
        }
        Typeface current = view.getTypeface();
        boolean bold = current != null && current.isBold();
        view.setTypeface(instance.getTypeface(bold ? "semibold" : "regular"));
    }

    /**
     * An unknown weight gives the regular font.
     */
    public synchronized Typeface getTypeface(String weight) {
        if (!"semibold".equals(weight)) {
            weight = "regular";
        }
        Typeface typeface = typefaces.get(weight);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), getFontPath(weight));
            typefaces.put(weight, typeface);
        }
        return typeface;
    }
}
