/*
 * Keeps a private static debug flag that only setDebug() changes.
 */
package pl.velvolin.tracker.config;

public class TrackerConfig {

    private static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }
}
