/*
 * Copies the country code from the app's config settings into the shared "country" tracking
 * parameter.
 */
package pl.velvolin.tracker;

import android.app.Application;

import pl.velvolin.application.TablicaApplication;

public class TrackerInitializer {

    public static void init(Application application) {
        Tracker.setParam(application, "country",
                TablicaApplication.getInstance().getAppConfig().getSettings().getCountryCode());
    }
}
