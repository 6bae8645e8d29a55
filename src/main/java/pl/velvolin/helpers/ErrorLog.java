/*
 * Error-level logging through AppLog; the three-argument form joins message and details with ": ",
 * so ("load", "failed", "timeout") logs "failed: timeout".
 */
package pl.velvolin.helpers;

/**
 * Logs failures and what led to them under a tag.
 */
public class ErrorLog {

    public static void log(String tag, String message) {
        AppLog.error(tag, message);
    }

    public static void log(String tag, String message, String details) {
        AppLog.error(tag, message + ": " + details);
    }
}
