package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListAdapter;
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
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.listing.AdListWithNoResult;
import pl.velvolin.fragments.recycler.RecyclerListingFragment;
import pl.velvolin.helpers.suggestions.search.LocationSearchViewOlx;
import pl.velvolin.helpers.suggestions.search.QuerySearchParamSearchViewOlx;
import pl.velvolin.logic.ApiClient;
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
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void filtersByCategoryPriceAndASuggestedQuery() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerListingFragment listing = (RecyclerListingFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.container);
        MenuItem filters = shadowOf(main).getOptionsMenu().findItem(R.id.menu_filters);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, filters);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        AdsFilteringActivity filtering = Robolectric.buildActivity(AdsFilteringActivity.class, open).setup().get();

        // two letters in the search box, then the first suggestion
        QuerySearchParamSearchViewOlx query = filtering.findViewById(R.id.filter_query);
        query.getAutocomplete().setText("se");
        Idle.until(() -> query.getAutocomplete().getAdapter().getCount() > 0);
        ListAdapter suggestions = query.getAutocomplete().getAdapter();
        assertEquals("sedan", suggestions.getItem(0).toString());
        query.getAutocomplete().getOnItemClickListener().onItemClick(null, null, 0, 0);

        // a city picked from the location box's suggestions
        LocationSearchViewOlx location = filtering.findViewById(R.id.filter_location);
        location.getAutocomplete().setText("Cai");
        Idle.until(() -> location.getAutocomplete().getAdapter().getCount() > 0);
        location.getAutocomplete().getOnItemClickListener().onItemClick(null, null, 0, 0);

        // a category from the chooser's list, and a price range
        Idle.until(() -> {
            filtering.findViewById(R.id.chooserBtn).performClick();
            return categoryList().getCount() > 0;
        });
        ListView categories = categoryList();
        for (int i = 0; i < categories.getCount(); i++) {
            if ("Vehicles > Cars".equals(categories.getItemAtPosition(i))) {
                categories.performItemClick(null, i, i);
            }
        }
        ((InputTextEdit) filtering.findViewById(R.id.filter_price_from)).setValue("100000");
        ((InputTextEdit) filtering.findViewById(R.id.filter_price_to)).setValue("400000");
        filtering.findViewById(R.id.filter_apply).performClick();

        Intent result = shadowOf(filtering).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filtering).getResultCode());
        HashMap<String, ParameterField> fields = (HashMap<String, ParameterField>) result.getSerializableExtra("PARAMS");
        assertEquals("sedan", fields.get("q").getValue());
        assertEquals("101", fields.get("city_id").getValue());

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        Map<String, String> wanted = new HashMap<>();
        wanted.put("q", "sedan");
        wanted.put("city_id", "101");
        wanted.put("region_id", "1");
        wanted.put("category_id", fields.get("category_id").getValue());
        wanted.put("price:from", "100000");
        wanted.put("price:to", "400000");
        AdListWithNoResult expected = ApiClient.getApi().getAds(wanted);
        assertTrue(expected.total_ads > 0);
        RecyclerView list = listing.getView().findViewById(R.id.listing_recycler);
        Idle.until(() -> list.getAdapter().getItemCount() == expected.total_ads);
        for (Ad ad : expected.ads) {
            double price = Double.parseDouble(ApiClient.getApi().getAd(ad.id).ad.priceLabel.replaceAll("[^0-9]", ""));
            assertTrue(price >= 100000 && price <= 400000);
        }
    }
}
