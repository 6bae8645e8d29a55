/*
 * init() stores the debug flag's value at that moment as the "debug" parameter, "true" or "false".
 */
package pl.velvolin.tracker;

import android.content.Context;

public class TrackingSettings {

    public static boolean debug = false;

    public static void init(Context context) {
        Tracker.setParam(context, "debug", String.valueOf(debug));
    }
}
