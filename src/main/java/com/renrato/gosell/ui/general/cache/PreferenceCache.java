/*
 * Reads and writes one SharedPreferences file, holding plain values, whole objects and lists, with
 * objects and lists stored as JSON strings through one Gson. Getters for primitives fall back to
 * 0, false or "" when a key is absent. Object reads come in a blocking form and in an RxJava
 * Single form, which reads when it is subscribed. Instances come from GoSellCacheHelper, since the
 * constructor is package-private.
 */
package com.renrato.gosell.ui.general.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * One named SharedPreferences file. Objects are stored as JSON, under their class name unless a
 * key is given.
 */
public class PreferenceCache {

    private final Context context;
    private final String name;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    PreferenceCache(Context context, String name) {
        this.context = context;
        this.name = name;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Never null: an absent key gives "".
     */
    public String getString(String key) {
        // SharedPreferences throws ClassCastException if the key holds a value of a different
        // type, for example a long stored with putLong.
        String value = preferences.getString(key, "");
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean isCachedOnSP(String key) {
        return preferences.contains(key);
    }

    public void removeKeyOnPreference(String key) {
        preferences.edit().remove(key).apply();
    }

    public void removeKeyOnFile(String key) {
        // Deletes a file in the app's cache folder named after this cache and the key, for example
        // "gosell_cache_token" for key "token". It does not touch the preference entry with that
        // key.
        File file = new File(context.getCacheDir(), name + "_" + key);
        if (file.exists()) {
            file.delete();
        }
    }

    public void putObjectToSharePreference(Object object) {
        // The key is the fully qualified class name of the object's runtime class, so a later read
        // with the same Class finds it. A subclass instance is stored under the subclass's name.
        putObjectToSharePreference(object.getClass().getName(), object);
    }

    public void putObjectToSharePreference(String key, Object object) {
        preferences.edit().putString(key, gson.toJson(object)).apply();
    }

    public void putObjectToSharePreferenceSync(Object object) {
        // commit() writes before it returns, unlike the apply() used by the other puts.
        preferences.edit().putString(object.getClass().getName(), gson.toJson(object)).commit();
    }

    /**
     * Null when nothing is stored for the class.
     */
    public <T> T getObjectFromSharePreferenceSync(Class<T> cls) {
        return getObjectFromSharePreferenceSync(cls.getName(), cls);
    }

    public <T> T getObjectFromSharePreferenceSync(String key, Class<T> cls) {
        String json = preferences.getString(key, null);
        // Gson throws JsonSyntaxException if the stored string is not valid JSON for cls.
        return json == null ? null : gson.fromJson(json, cls);
    }

    /**
     * Emits at subscription, on the subscribing thread; fails when nothing is stored.
     */
    public <T> Single<T> getObjectFromSharePreference(Class<T> cls) {
        return Single.fromCallable(() -> getObjectFromSharePreferenceSync(cls));
    }

    public void putArrayToToSharePreference(String key, List<?> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    public <T> Single<List<T>> getArrayFromSharePreference(String key, Class<T> cls) {
        // An absent key gives an empty list rather than an error. Each element is read separately
        // with cls, because a generic List<T> type is erased and Gson would otherwise build maps
        // instead of T.
        return Single.fromCallable(() -> {
            List<T> result = new ArrayList<>();
            String json = preferences.getString(key, null);
            if (json != null) {
                JsonArray array = JsonParser.parseString(json).getAsJsonArray();
                for (JsonElement element : array) {
                    result.add(gson.fromJson(element, cls));
                }
            }
            return result;
        });
    }
}
