/*
 * setLanguage saves the language under LanguageHelper's key in the default preferences, so
 * LanguageHelper.getLanguage returns it on the next start. It also switches the default locale and
 * the running application's resources to that language. isMyanmarLanguage reads the saved value
 * back.
 */
package com.renrato.gosell.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.renrato.gosell.GoSellApplication;

import java.util.Locale;

/**
 * Switches the running app's resource language and saves it for the next start.
 */
public class LocaleUtil {

    public static LocaleUtil init() {
        return new LocaleUtil();
    }

    public void setLanguage(String language) {
        GoSellApplication app = GoSellApplication.getInstance();
        // apply() writes to disk in the background, but getLanguage sees the new value in memory
        // at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(LanguageHelper.KEY_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = app.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Only the application's resources are updated here.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Myanmar is saved as "my" (Zawgyi) or "un" (Unicode).
     */
    public boolean isMyanmarLanguage() {
        String language = LanguageHelper.getLanguage(GoSellApplication.getInstance());
        return "my".equals(language) || "un".equals(language);
    }
}
