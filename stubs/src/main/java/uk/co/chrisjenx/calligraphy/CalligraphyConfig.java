package uk.co.chrisjenx.calligraphy;

import java.util.HashSet;
import java.util.Set;

/**
 * Replacement of Calligraphy 2.3.0's configuration: the published library has no
 * addCustomViewWithIgnoreSetTypeface, which the app calls. Holds the app's default font, the
 * attribute that names a view's font, and the custom views that set their own typeface or must be
 * left alone.
 */
public class CalligraphyConfig {

    private static CalligraphyConfig instance;

    private final String fontPath;
    private final int attrId;
    private final Set<Class<?>> setTypefaceViews;
    private final Set<Class<?>> ignoreSetTypefaceViews;

    private CalligraphyConfig(Builder builder) {
        fontPath = builder.fontPath;
        attrId = builder.attrId;
        setTypefaceViews = builder.setTypefaceViews;
        ignoreSetTypefaceViews = builder.ignoreSetTypefaceViews;
    }

    public static void initDefault(CalligraphyConfig config) {
        instance = config;
    }

    public static class Builder {
        private String fontPath;
        private int attrId;
        private final Set<Class<?>> setTypefaceViews = new HashSet<>();
        private final Set<Class<?>> ignoreSetTypefaceViews = new HashSet<>();

        public Builder setDefaultFontPath(String fontAssetPath) {
            fontPath = fontAssetPath;
            return this;
        }

        public Builder setFontAttrId(int fontAttrId) {
            attrId = fontAttrId;
            return this;
        }

        public Builder addCustomViewWithSetTypeface(Class<?> viewClass) {
            setTypefaceViews.add(viewClass);
            return this;
        }

        public Builder addCustomViewWithIgnoreSetTypeface(Class<?> viewClass) {
            ignoreSetTypefaceViews.add(viewClass);
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}
