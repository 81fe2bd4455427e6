/*
 * Wraps the private "config" preferences file with string get, put and remove. Each getInstance
 * builds a new wrapper, but all of them share that one file. Writes use apply, so they land in
 * memory at once and on disk later.
 */
package com.jalvidor.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String NAME = "config";
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public String getString(String key) {
        // Returns null for a key that was never stored or was removed.
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
