/*
 * Robolectric tests of the settings screen: picking a country, switching the language, and the
 * first download of the country list. Country buttons are matched by their label, and after a
 * country is chosen the API client is asked for ads directly to see which server it now uses.
 * tearDown sets the default locale back to English, since the language test changes it for the
 * whole process.
 */
package pl.norravia.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.norravia.activities.SettingsActivityMena;
import pl.norravia.controllers.MultiCountrySupport;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        AppRestart.forgetProcessState();
    }

    /**
     * Linear search by label; a null return makes the caller's click fail at once when the country
     * is not listed.
     */
    private Button countryButton(Activity activity, String text) {
        LinearLayout countries = (LinearLayout) activity.findViewById(R.id.settings_countries);
        for (int i = 0; i < countries.getChildCount(); i++) {
            Button button = (Button) countries.getChildAt(i);
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void choosingACountryUsesThatCountrysServerData() throws Exception {
        final Activity activity = Robolectric.buildActivity(SettingsActivityMena.class).setup().get();
        // The country list is loaded in the background, so the test waits until the lb entry has
        // its own server domain before clicking its button.
        Idle.until(() -> TablicaApplication.getInstance().getAppConfig().getCountries().get("lb")
                                           .serverDomain.endsWith("/lb/"));

        countryButton(activity, "LB").performClick();

        assertEquals("lb", TablicaApplication.getInstance().getAppConfig().getSettings().getCountryCode());
        // RESULT_OK tells the screen that started settings that the country changed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Ad> ads = ApiClient.getApi().getAds(new java.util.HashMap<String, String>()).ads;
        assertTrue(ads.size() > 0);
        for (Ad ad : ads) {
            // Only ads 5004 and 5005 belong to that country in the test data, so any other id
            // means the request went to another server.
            assertTrue(ad.id.equals("5004") || ad.id.equals("5005"));
        }
    }

    @Test
    public void switchingTheLanguageChangesLocaleAndMenuTitles() {
        Activity activity = Robolectric.buildActivity(SettingsActivityMena.class).setup().get();
        LinearLayout languages = (LinearLayout) activity.findViewById(R.id.settings_languages);

        // Child 1 is the Arabic option and child 0 the English one; the first menu title is
        // checked in each language, so the menu is rebuilt for the new locale.
        languages.getChildAt(1).performClick();

        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("تصفح الإعلانات", TablicaApplication.getInstance().getMenuProvider()
                                                         .getMenuItems(null).get(0).getTitle());

        // A new settings screen is built for the second switch, so the check does not depend on
        // the first screen's state after its click.
        activity = Robolectric.buildActivity(SettingsActivityMena.class).setup().get();
        ((LinearLayout) activity.findViewById(R.id.settings_languages)).getChildAt(0).performClick();

        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("Browse ads", TablicaApplication.getInstance().getMenuProvider()
                                                     .getMenuItems(null).get(0).getTitle());
    }

    @Test
    public void failedFirstDownloadOfCountriesStillTellsTheListeners() throws Exception {
        String url = System.getProperty("countries.url");
        // The countries URL is pointed somewhere that cannot be reached, so the first download
        // fails.
        System.setProperty("countries.url", "http://127.0.0.1:1/none.json");
        final boolean[] told = {false};
        try {
            MultiCountrySupport.instance.addListener(() -> told[0] = true);
            MultiCountrySupport.instance.loadCountries(TablicaApplication.getInstance());
            // The listener must still be called after the failure; without that the wait would
            // never finish.
            Idle.until(() -> told[0]);
        } finally {
            // Listeners are cleared and the URL is put back in finally, so a failed wait does not
            // leave state for the next test.
            MultiCountrySupport.instance.listeners.clear();
            System.setProperty("countries.url", url);
        }
        for (Map.Entry<String, pl.velvolin.config.CountryConfig> country :
                TablicaApplication.getInstance().getAppConfig().getCountries().entrySet()) {
            // After a failed download every country already in the configuration must stay
            // enabled.
            assertTrue(country.getValue().enabled);
        }
    }
}
