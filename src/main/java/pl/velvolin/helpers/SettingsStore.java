/*
 * Reads and writes string settings by passing each call straight to Preferences.
 */
package pl.velvolin.helpers;

import android.content.Context;

/**
 * Settings kept in the same store as Preferences, so either class reads what the other wrote.
 */
public class SettingsStore {

    /**
     * Same string getter as Preferences, so the default comes back only for a missing key.
     */
    public static String get(Context context, String key, String defaultValue) {
        return Preferences.get(context, key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        Preferences.put(context, key, value);
    }
}
