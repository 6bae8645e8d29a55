/*
 * Robolectric tests of application startup: the default country and language, the service
 * implementations that get installed, and a device token saved in settings that is reused across
 * restarts. The test AppRestart builds a new application over the same stored settings, so
 * anything kept only in memory is lost and anything saved must come back. tearDown clears the
 * process state after each test.
 */
package pl.norravia.cee.application;

import android.content.Context;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.config.LanguageVersionType;
import pl.velvolin.helpers.SettingsStore;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OlxceeApplicationTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    @Test
    public void startSetsUpTheDefaultCountryAndKeepsTheDeviceToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The runtime application must be this module's subclass, or the checks below would test
        // another setup.
        assertTrue(context instanceof OlxceeApplication);
        TablicaApplication app = TablicaApplication.getInstance();
        assertEquals("eg", app.getAppConfig().getSettings().getCountryCode());
        assertEquals("ar_EG", ApiClient.getInstance().getLanguageCode());
        assertTrue(app.getDataCache() instanceof OlxceeDataSource);
        assertTrue(TablicaApplication.getRequestHelper() instanceof OlxceeRequestHelper);

        // The token is read from stored settings and must equal the one CategoryTreeStore holds,
        // so both places agree.
        String token = SettingsStore.get(context, "device_token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, CategoryTreeStore.getDeviceToken());

        // After a restart the stored token must be reused, not replaced.
        AppRestart.restart();
        assertEquals(token, CategoryTreeStore.getDeviceToken());
    }

    @Test
    public void chosenCountryAndLanguageAreRestoredOnTheNextStart() throws Exception {
        TablicaApplication app = TablicaApplication.getInstance();
        // The country is changed before the language, and both choices must be saved, since the
        // restart below rebuilds the application from stored settings.
        app.changeCountry("lb", "");
        app.changeLanguage(LanguageVersionType.AR);
        assertEquals("ar", ApiClient.getInstance().getLanguageCode());

        TablicaApplication next = AppRestart.restart();
        assertEquals("lb", next.getAppConfig().getSettings().getCountryCode());
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("ar", ApiClient.getInstance().getLanguageCode());
        // The listing is Lebanon's: its two ads, not the first page of every country's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.listing_recycler);
        Idle.until(() -> list.getAdapter().getItemCount() > 0);
        // A count of exactly two shows the listing request went to the restored country.
        assertEquals(2, list.getAdapter().getItemCount());
        // English is set back at the end so later tests do not start with the Arabic locale saved
        // by this test.
        next.changeLanguage(LanguageVersionType.EN);
    }

    @Test
    public void emptyStoredTokenIsReplacedByANewOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty stored token must count as missing: the restart must create and save a new one.
        SettingsStore.put(context, "device_token", "");

        AppRestart.restart();

        String token = SettingsStore.get(context, "device_token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, CategoryTreeStore.getDeviceToken());
    }
}
