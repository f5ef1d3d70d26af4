package com.calretor.plus.summerchenlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Objects kept as JSON in one preferences file.
 */
public class SharedPreferencesUtil {

    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    /**
     * A null object removes the key.
     */
    public void putObject(String key, Object object) {
        if (object == null) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().putString(key, new Gson().toJson(object)).commit();
        }
    }

    /**
     * Null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }
}
