/*
 * Exercises two flows that run through started services against the test backend. In the first, a
 * logged-in user filters the listing, saves the search, turns its alarm off and on from the
 * drawer's Observed section, opens its listing, and removes it. Each change runs
 * ObserveSearchService by hand and is checked both on screen and through the API. In the second, a
 * simulated location fix runs GetUserCityService, and the city it returns is offered in the
 * filter's location box and written into the filter result. The server, not the screen, is the
 * source of truth for what is saved.
 */
package pl.velvolin.services;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.activities.AdsFilteringActivity;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.TestBackend;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.observed.ObservedSearch;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.location.LocationResult;
import pl.velvolin.helpers.suggestions.search.LocationSearchViewOlx;
import pl.velvolin.helpers.suggestions.search.QuerySearchParamSearchViewOlx;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.widgets.inputs.InputTextEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObservingServicesTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /**
     * The menu click starts the filter screen for a result; that same intent is used to build it.
     */
    private static AdsFilteringActivity openFilters(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_filters);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AdsFilteringActivity.class, open).setup().get();
    }

    /** The user's saved search of the label, as the server lists it. */
    private static ObservedSearch savedSearch(String label) {
        for (ObservedSearch search : ApiClient.getApi().getObservedSearchesList().searches) {
            if (search.label.equals(label)) {
                return search;
            }
        }
        return null;
    }

    /** The row of the Observed section showing the search, or null. */
    private static View row(MainActivity main, String label) {
        // The section may not exist yet, so a null container simply yields no rows.
        ViewGroup rows = main.findViewById(R.id.observed_searches);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            if (label.equals(((TextView) rows.getChildAt(i).findViewById(R.id.observed_search_label)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the change the app asked for; its answer is shown and the section lists the searches anew. */
    private static void runChange(MainActivity main, int answer) throws Exception {
        // Running the queued service carries out the change; waiting for the row count to match
        // the server's list ensures that row() then sees the refreshed section.
        Idle.runStarted(ObserveSearchService.class);
        Idle.until(() -> main.getString(answer).equals(ShadowToast.getTextOfLatestToast()));
        ViewGroup rows = main.findViewById(R.id.observed_searches);
        Idle.until(() -> rows.getChildCount() == ApiClient.getApi().getObservedSearchesList().searches.size());
    }

    @Test
    public void savesListsSwitchesOpensAndRemovesASearch() throws Exception {
        // Logs in through the API client, so the search that gets saved belongs to this account.
        ApiClient.getApi().login("karim@example.com", "secret3");
        // The startup config that turns saving on comes after the main screen has built its menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.menu_save_search).isVisible());
        // Running the queued startup service delivers the config, after which the menu shows the
        // save action.
        Idle.runStarted(StartupService.class);
        Idle.until(() -> shadowOf(main).getOptionsMenu().findItem(R.id.menu_save_search).isVisible());
        // The filter screen needs parameter definitions; they are loaded here only if startup did
        // not already load them.
        if (TablicaApplication.getParametersController().getParameters() == null) {
            Idle.runStarted(ParametersService.class);
        }
        AdsFilteringActivity filtering = openFilters(main);
        ((QuerySearchParamSearchViewOlx) filtering.findViewById(R.id.filter_query)).getAutocomplete().setText("earbuds");
        ((InputTextEdit) filtering.findViewById(R.id.filter_price_from)).setValue("1000");
        ((InputTextEdit) filtering.findViewById(R.id.filter_price_to)).setValue("2000");
        filtering.findViewById(R.id.filter_apply).performClick();
        // The filter screen's result is handed back to the main screen by hand, because the two
        // activities were built separately.
        shadowOf(main).receiveResult(filtering.getIntent(), Activity.RESULT_OK, shadowOf(filtering).getResultIntent());
        // Once a filter has been applied, saving the search is offered.
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.menu_save_search).isVisible());
        shadowOf(main).clickMenuItem(R.id.menu_save_search);
        Idle.runStarted(ObserveSearchService.class);
        Idle.until(() -> main.getString(R.string.observed_search_saved).equals(ShadowToast.getTextOfLatestToast()));
        // A newly saved search has its alarm on; its label is the query in double quotes.
        assertTrue(savedSearch("\"earbuds\"").alarm);

        // the drawer's Observed section lists it; its alarm goes off and on again
        RecyclerView menu = main.findViewById(R.id.drawer_menu_list);
        // Measuring and laying out at a fixed size makes the drawer list create child views that
        // can be clicked; without this it would have no children.
        menu.measure(0, 0);
        menu.layout(0, 0, 500, 1000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (main.getString(R.string.menu_observed_ads).equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        // Opening the Observed section loads its rows asynchronously, so the test waits for the
        // saved search to appear.
        Idle.until(() -> row(main, "\"earbuds\"") != null);
        row(main, "\"earbuds\"").findViewById(R.id.observed_search_alarm).performClick();
        // The first click turns the alarm off, and the server must agree.
        runChange(main, R.string.observed_search_alarm_off);
        assertEquals(false, savedSearch("\"earbuds\"").alarm);
        CompoundButton alarm = row(main, "\"earbuds\"").findViewById(R.id.observed_search_alarm);
        // The row is looked up again because the section was rebuilt after the change.
        assertEquals(false, alarm.isChecked());
        alarm.performClick();
        runChange(main, R.string.observed_search_alarm_on);
        assertTrue(savedSearch("\"earbuds\"").alarm);

        // tapped, it opens its listing
        row(main, "\"earbuds\"").findViewById(R.id.observed_search_label).performClick();
        // Tapping the label starts a new main screen, which is built from the started intent.
        MainActivity listing = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Map<String, String> wanted = new HashMap<>();
        wanted.put("q", "earbuds");
        wanted.put("price:from", "1000");
        wanted.put("price:to", "2000");
        // The same query and price range, sent straight to the API, give the number of ads that
        // the opened listing must reach.
        int total = ApiClient.getApi().getAds(wanted).total_ads;
        assertTrue(total > 0);
        RecyclerView list = listing.findViewById(R.id.listing_recycler);
        // Waits for an exact match, so the listing must load every ad, not only its first page.
        Idle.until(() -> list.getAdapter().getItemCount() == total);

        row(main, "\"earbuds\"").findViewById(R.id.observed_search_remove).performClick();
        runChange(main, R.string.observed_search_removed);
        // After removal, the row is gone and the server no longer lists the search.
        assertEquals(null, row(main, "\"earbuds\""));
        assertEquals(null, savedSearch("\"earbuds\""));
    }

    /** A fix of the user's position: the filter's location box offers the city found. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLocationFixOffersTheUsersCityInTheFilter() throws Exception {
        // Permission is granted before the main screen is built, so that the screen can ask for
        // location updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdsFilteringActivity filtering = openFilters(main);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.19);
        fix.setLongitude(29.92);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The simulated fix is delivered on the main looper; the city service it started is then
        // run by hand.
        shadowOf(main.getMainLooper()).idle();
        Idle.runStarted(GetUserCityService.class);

        LocationSearchViewOlx location = filtering.findViewById(R.id.filter_location);
        Idle.until(() -> location.getAutocomplete().getAdapter().getCount() > 0);
        // The backend resolves these coordinates to the name asserted here; choosing position 0
        // puts that city into the filter.
        assertEquals("Alexandria", ((LocationResult) location.getAutocomplete().getAdapter().getItem(0)).getName());
        location.getAutocomplete().getOnItemClickListener().onItemClick(null, null, 0, 0);
        filtering.findViewById(R.id.filter_apply).performClick();
        // The PARAMS extra holds the filter fields as a HashMap keyed by parameter name.
        HashMap<String, ParameterField> fields = (HashMap<String, ParameterField>) shadowOf(filtering).getResultIntent().getSerializableExtra("PARAMS");
        assertEquals("201", fields.get("city_id").getValue());
        // The fix is also stored as the last known position, compared within 0.001 degrees.
        assertEquals(31.19, CategoryTreeStore.getLastLatLng().latitude, 0.001);
    }
}
