/*
 * Static access to one private SharedPreferences file named "preferences", shared with
 * SettingsStore; every getter and setter opens it by name through load.
 */
package pl.velvolin.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key-value store; SettingsStore writes to the same file.
 */
public class Preferences {

    private static final String NAME = "preferences";

    public static SharedPreferences load(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when the key is missing.
     */
    public static int get(Context context, String key) {
        // getInt on a key stored with another type throws ClassCastException, so each key must
        // keep one type.
        return load(context).getInt(key, 0);
    }

    public static String get(Context context, String key, String defaultValue) {
        return load(context).getString(key, defaultValue);
    }

    /**
     * Gives null when the key is missing.
     */
    public static String getString(Context context, String key) {
        return get(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return load(context).getLong(key, defaultValue);
    }

    public static void put(Context context, String key, int value) {
        // apply writes to memory at once and to disk in the background, so a later get in the same
        // process sees the value.
        load(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        load(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        load(context).edit().putLong(key, value).apply();
    }
}
