package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.location.AppContext;

/**
 * The app's one key-value store. Every screen reads and writes the same file, so a flag written by
 * one page (is_shared, is_ad_push_disabled, privacyConformed) is seen by all the others.
 */
public class Prefs {
    public static final String FILE_NAME = "app_prefs";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
