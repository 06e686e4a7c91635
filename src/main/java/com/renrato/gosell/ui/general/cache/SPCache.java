/*
 * A process-wide holder for one private SharedPreferences file of string values. init must run
 * before getInstance, which returns null until then, and each init call replaces the instance.
 */
package com.renrato.gosell.ui.general.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across launches, such as a device token whose log-out must be retried.
 */
public class SPCache {

    private static SPCache instance;
    private final SharedPreferences preferences;

    private SPCache(Context context) {
        preferences = context.getSharedPreferences("sp_cache", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeping the application context means the singleton never holds on to an activity.
        instance = new SPCache(context.getApplicationContext());
    }

    public static SPCache getInstance() {
        return instance;
    }

    public String getString(String key) {
        // Null when the key is absent.
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void removeString(String key) {
        preferences.edit().remove(key).apply();
    }
}
