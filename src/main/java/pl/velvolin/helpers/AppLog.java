/*
 * Thin wrappers over android.util.Log at error, info and debug level; String.valueOf makes a null
 * message log as "null".
 */
package pl.velvolin.helpers;

import android.util.Log;

public class AppLog {

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
