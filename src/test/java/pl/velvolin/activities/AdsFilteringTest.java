/*
 * Drives the filter screen end to end. The filters activity is opened from the main screen's menu,
 * filled with a typed query, a suggested city, a category and a price range, and its result is
 * handed back to the main activity by hand. The listing is then compared with what the API returns
 * for the same parameters. The reopened screen must show the filters as set, and Reset followed by
 * apply must bring back the unfiltered first page.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.listing.AdListWithNoResult;
import pl.velvolin.data.location.LocationResult;
import pl.velvolin.fragments.recycler.RecyclerListingFragment;
import pl.velvolin.helpers.suggestions.search.LocationSearchViewOlx;
import pl.velvolin.helpers.suggestions.search.QuerySearchParamSearchViewOlx;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.services.ParametersService;
import pl.velvolin.widgets.inputs.InputTextEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsFilteringTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    private static ListView categoryList() {
        // The category chooser shows as an AlertDialog, and the newest dialog's list holds its
        // rows.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static AdsFilteringActivity openFilters(MainActivity main) {
        MenuItem filters = shadowOf(main).getOptionsMenu().findItem(R.id.menu_filters);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, filters);
        // The filters screen is started for a result, so the request intent comes from the
        // shadow's queue of those starts.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AdsFilteringActivity.class, open).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void filtersByTypedQueryCategoryPriceAndCityAndReopensAsSet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If the parameters are not loaded yet, they are fetched by running the queued
        // ParametersService start on the test thread.
        if (TablicaApplication.getParametersController().getParameters() == null) {
            Idle.runStarted(ParametersService.class);
        }
        RecyclerListingFragment listing = (RecyclerListingFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.container);
        AdsFilteringActivity filtering = openFilters(main);

        // two letters in the search box bring suggestions; the user types the whole word
        QuerySearchParamSearchViewOlx query = filtering.findViewById(R.id.filter_query);
        query.getAutocomplete().setText("se");
        Idle.until(() -> query.getAutocomplete().getAdapter().getCount() > 0);
        assertEquals("sedan", query.getAutocomplete().getAdapter().getItem(0).toString());
        query.getAutocomplete().setText("sedan");

        // a city picked from the location box's suggestions, shown by name
        LocationSearchViewOlx location = filtering.findViewById(R.id.filter_location);
        location.getAutocomplete().setText("Cai");
        Idle.until(() -> location.getAutocomplete().getAdapter().getCount() > 0
                && "Cairo".equals(((LocationResult) location.getAutocomplete().getAdapter().getItem(0)).getName()));
        // A row built with a throwaway parent shows what the user would see in the suggestion
        // list.
        View row = location.getAutocomplete().getAdapter().getView(0, null, new FrameLayout(filtering));
        assertEquals("Cairo", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The item click listener is called directly for position 0, with view and parent passed
        // as null.
        location.getAutocomplete().getOnItemClickListener().onItemClick(null, null, 0, 0);

        // a category from the chooser's list, and a price range
        Idle.until(() -> {
            // The chooser is tapped again on each pass until a dialog with rows appears, since the
            // categories may still be loading.
            filtering.findViewById(R.id.chooserBtn).performClick();
            return categoryList().getCount() > 0;
        });
        ListView categories = categoryList();
        for (int i = 0; i < categories.getCount(); i++) {
            // Rows read "parent > child", and every matching row is clicked.
            if ("Vehicles > Cars".equals(categories.getItemAtPosition(i))) {
                categories.performItemClick(null, i, i);
            }
        }
        ((InputTextEdit) filtering.findViewById(R.id.filter_price_from)).setValue("100000");
        ((InputTextEdit) filtering.findViewById(R.id.filter_price_to)).setValue("400000");
        filtering.findViewById(R.id.filter_apply).performClick();

        Intent result = shadowOf(filtering).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filtering).getResultCode());
        // The result goes to main with the filters activity's own intent as the request, as the
        // system would deliver it.
        shadowOf(main).receiveResult(filtering.getIntent(), Activity.RESULT_OK, result);
        // These are the same filters expressed as API parameters; the expected list is fetched
        // straight from the backend.
        Map<String, String> wanted = new HashMap<>();
        wanted.put("q", "sedan");
        wanted.put("city_id", "101");
        wanted.put("region_id", "1");
        wanted.put("category_id", "11");
        wanted.put("price:from", "100000");
        wanted.put("price:to", "400000");
        AdListWithNoResult expected = ApiClient.getApi().getAds(wanted);
        // A non-empty result keeps the count check below from passing on an empty list.
        assertTrue(expected.total_ads > 0);
        RecyclerView list = listing.getView().findViewById(R.id.listing_recycler);
        Idle.until(() -> list.getAdapter().getItemCount() == expected.total_ads);
        for (Ad ad : expected.ads) {
            // All non-digits are stripped from the price label, so "250,000" reads as 250000.
            double price = Double.parseDouble(ApiClient.getApi().getAd(ad.id).ad.priceLabel.replaceAll("[^0-9]", ""));
            assertTrue(price >= 100000 && price <= 400000);
        }

        // reopened, the filters show what was set
        AdsFilteringActivity again = openFilters(main);
        LocationSearchViewOlx place = again.findViewById(R.id.filter_location);
        Idle.until(() -> "Cairo".equals(place.getAutocomplete().getText().toString()));
        TextView category = again.findViewById(R.id.filter_category).findViewById(R.id.chooserBtn);
        // The category button shows only the last part of the path, "Cars".
        Idle.until(() -> "Cars".equals(category.getText().toString()));
        assertEquals("sedan", ((QuerySearchParamSearchViewOlx) again.findViewById(R.id.filter_query)).getQuery().toString());
        assertEquals("100000", ((InputTextEdit) again.findViewById(R.id.filter_price_from)).getValue());
        assertEquals("400000", ((InputTextEdit) again.findViewById(R.id.filter_price_to)).getValue());

        // Reset empties the location box too; applied, the listing is the unfiltered one
        again.findViewById(R.id.filter_reset).performClick();
        // Reset takes effect on the location box at once, before apply is tapped.
        assertEquals("", place.getAutocomplete().getText().toString());
        again.findViewById(R.id.filter_apply).performClick();
        // The second result is delivered the same way as the first.
        shadowOf(main).receiveResult(again.getIntent(), Activity.RESULT_OK, shadowOf(again).getResultIntent());
        // Unfiltered, the listing should hold exactly the backend's first page.
        int firstPage = ApiClient.getApi().getAds(new HashMap<String, String>()).ads.size();
        Idle.until(() -> list.getAdapter().getItemCount() == firstPage);
    }
}
