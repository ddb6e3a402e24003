/*
 * Typed get and save calls on one private preferences file, opened through CymeTroApp's context on
 * every call. Saves use apply, so a read right after a save sees the new value while the disk
 * write finishes in the background.
 */
package com.cymetro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymetro.CymeTroApp;

/**
 * The app's shared preferences (keys as in Constant: islogin, userid, token, icon64, ...).
 */
public class SafeSharePreferenceUtils {

    private static final String NAME = "cymetro";

    /**
     * Reading a key with a getter of another type than the one it was saved with throws
     * ClassCastException.
     */
    private static SharedPreferences preferences() {
        return CymeTroApp.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void saveString(String key, String value) {
        if (value == null) {
            // After the key is removed, getString returns the caller's default.
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
