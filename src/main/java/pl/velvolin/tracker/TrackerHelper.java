package pl.velvolin.tracker;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;

public class TrackerHelper {

    public static void init(TablicaApplication application) {
        Tracker.setParam(application, "app_version", TablicaApplication.getVersionName());
    }

    /**
     * Creates the tracker by its no-argument constructor and sends its hit.
     */
    public static void track(Class<? extends pl.velvolin.tracker.trackers.Tracker> trackerClass, Activity activity) {
        try {
            trackerClass.newInstance().track(activity);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A page view a web page reports.
     */
    public static void trackPageView(Activity activity, String page) {
        Tracker.trackPage(activity, page, null, new java.util.HashMap<String, String>());
    }

    public static void trackEvent(String event) {
        Tracker.trackEvent(TablicaApplication.getAppContext(), event);
    }
}
