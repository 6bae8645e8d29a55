package pl.velvolin.tracker;

import android.app.Application;


public class TrackerManager {

    public static boolean debug = false;

    public static void init(Application application) {
        Tracker.setParam(application, "device_id",
                pl.velvolin.logic.CategoryTreeStore.getDeviceToken());
    }
}
