package pl.velvolin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.config.AppConfig2;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;

/**
 * The README's start command: starts the app under Robolectric and prints what it started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startBackend() {
        System.out.println("== backend replacement at " + TestBackend.start().baseUrl());
    }

    @Test
    public void start() throws Exception {
        TablicaApplication app = TablicaApplication.getInstance();
        AppConfig2 settings = app.getAppConfig().getSettings();
        System.out.println("== started " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("country: " + settings.getCountryCode() + ", server: " + settings.serverDomain
                + ", language: " + ApiClient.getInstance().getLanguageCode());
        System.out.println("device token: " + CategoryTreeStore.getDeviceToken());
        AppRestart.restart();
        System.out.println("== second start, device token: " + CategoryTreeStore.getDeviceToken());
        AppRestart.forgetImageLoader();
    }
}
