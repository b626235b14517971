/*
 * Writes single values to the app's SharedPreferences. getPreferences opens the file in private
 * mode (0), and setPreference picks the typed put method that matches the value's runtime type.
 */
package com.lorrarex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stateless singleton reached through INSTANCE; all reads and writes go to the single file
 * "lorrarexPref".
 */
public final class Preferences {
    public static final Preferences INSTANCE;

    public final SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lorrarexPref", 0);
        return sharedPreferences;
    }

    public final void setPreference(SharedPreferences preferences, String key, Object value) {
        // A null value goes to putString, which Android treats like removing the key, so
        // setPreference(prefs, key, null) clears it.
        if(value instanceof String || value == null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, (String)value);
            // apply updates the in-memory values at once and writes to disk in the background
            // without reporting failure.
            edit.apply();
        } else if(value instanceof Integer) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt(key, (int) value);
            edit.apply();
        } else if(value instanceof Boolean) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(key, (boolean) value);
            edit.apply();
        } else if(value instanceof Float) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putFloat(key, (float) value);
            edit.apply();
        } else if(value instanceof Long) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong(key, (long) value);
            edit.apply();
        } else {
            // Any other type, such as Double or a Set, throws, and nothing is written.
            throw new UnsupportedOperationException("Not yet implemented");
        }

    }

    private Preferences() {
    }

    static

    {Preferences instance = new Preferences();
        INSTANCE = instance;
    }
}
