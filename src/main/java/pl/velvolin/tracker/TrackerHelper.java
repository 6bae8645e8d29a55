/*
 * Entry points the screens use to send hits through the static Tracker. It covers the shared
 * app_version parameter, page views, plain events, and Tracker subclasses created by reflection.
 */
package pl.velvolin.tracker;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.tracker.trackers.GaTracker;
import pl.velvolin.tracker.trackers.XtraAtInternetParams;

public class TrackerHelper {

    public static void init(TablicaApplication application) {
        Tracker.setParam(application, "app_version", TablicaApplication.getVersionName());
    }

    /**
     * Creates the tracker by its no-argument constructor and sends its hit.
     */
    public static void track(Class<? extends pl.velvolin.tracker.trackers.Tracker> trackerClass, Activity activity) {
        try {
            // newInstance() needs an accessible no-argument constructor; an abstract class or a
            // hidden constructor ends up as IllegalArgumentException. The Activity serves as the
            // Context.
            trackerClass.newInstance().track(activity);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void trackPageView(Context context, String page) {
        Tracker.trackPage(context, page, null, new HashMap<String, String>());
    }

    /**
     * A page view with its AT Internet parameters; the GA category levels go along as
     * "category_level_N".
     */
    public static void trackPageView(Context context, String page, GaTracker ga, XtraAtInternetParams.Builder params) {
        XtraAtInternetParams built = params.build();
        // categoryLevels is a TreeMap, so levels are added in ascending order: {1=cars, 2=suv}
        // adds category_level_1=cars, then category_level_2=suv. The built params are passed on as
        // the page's Map.
        for (Map.Entry<Integer, String> level : ga.categoryLevels.entrySet()) {
            built.addParam("category_level_" + level.getKey(), level.getValue());
        }
        Tracker.trackPage(context, page, null, built);
    }

    public static void trackEvent(String event) {
        Tracker.trackEvent(TablicaApplication.getAppContext(), event);
    }
}
