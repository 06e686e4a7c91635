package com.renrato.gosell.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app's resource language, kept in the default preferences so it applies before anything
 * else is loaded.
 */
public class LanguageHelper {

    static final String KEY_LANGUAGE = "app_language";

    /**
     * The saved language, or the device's when none was saved.
     */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * A context whose resources resolve in the given language.
     */
    public static Context onAttach(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
