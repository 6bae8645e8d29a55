/*
 * Starts the app's background work once at launch: the startup service, the A/B test service, the
 * push registration service and a user details sync.
 */
package pl.velvolin.startup;

import pl.norravia.services.ABTestIntentService;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.gcm.GcmRegisterIntentService;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.services.StartupService;
import pl.velvolin.services.UserDetailsSyncIntentService;

import pl.norravia.android.util.ServiceStarter;

/**
 * One-off work at the app's start: the startup data, A/B tests and push registration, and the
 * user's details when someone is logged in.
 */
public class AppInitializer {

    public static void init(TablicaApplication application) {
        StartupService.start(application);
        ServiceStarter.start(application, ABTestIntentService.class);
        ServiceStarter.start(application, GcmRegisterIntentService.class);
        // The details sync is started only when CategoryTreeStore reports a logged-in user;
        // anonymous launches skip it.
        if (CategoryTreeStore.isUserLoggedIn()) {
            UserDetailsSyncIntentService.start(application);
        }
    }
}
