/*
 * Puts the device token into the shared tracking parameters and records the link the app was
 * opened with as an event.
 */
package pl.velvolin.tracker;

import android.app.Application;
import android.net.Uri;


public class TrackerManager {

    public static boolean debug = false;

    public static void init(Application application) {
        Tracker.setParam(application, "device_id",
                pl.velvolin.logic.CategoryTreeStore.getDeviceToken());
    }

    /**
     * The link the app was opened with goes to the trackers as the "deeplink" event.
     */
    public static void trackDeepLink(Uri uri) {
        Tracker.trackEvent(pl.velvolin.application.TablicaApplication.getAppContext(), "deeplink", "url", uri.toString());
    }
}
