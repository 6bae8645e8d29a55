package pl.velvolin.tracker;

import pl.velvolin.application.TablicaApplication;

public class TrackerHelper {

    public static void init(TablicaApplication application) {
        Tracker.setParam(application, "app_version", TablicaApplication.getVersionName());
    }
}
