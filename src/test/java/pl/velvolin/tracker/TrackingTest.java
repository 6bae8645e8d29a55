package pl.velvolin.tracker;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.AdActivity;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.category.Category;
import pl.velvolin.fragments.recycler.RecyclerListingFragment;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryLogic;
import pl.velvolin.services.StartupService;
import pl.velvolin.tracker.trackers.pages.categories.CategoryTrackPageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    @Test
    public void listingAndAdPageViewsCarryTheCategoryLevels() throws Exception {
        Robolectric.buildIntentService(StartupService.class, new Intent()).create().handleIntent();
        Tracker.sent.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerListingFragment listing = (RecyclerListingFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = listing.getView().findViewById(R.id.listing_recycler);
        Idle.until(() -> list.getAdapter().getItemCount() > 1);
        String page = Tracker.sent.get(0);
        assertTrue(page, page.startsWith("page listing {") && page.contains("page_nb=1") && page.contains("listing_view=list"));

        list.measure(0, 0);
        list.layout(0, 0, 500, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(AdActivity.class, intent).setup();
        Ad ad = ApiClient.getApi().getAds(new HashMap<String, String>()).ads.get(1);
        List<Category> path = CategoryLogic.getCategoryPath(ad.categoryId, CategoryLogic.getCategories());
        List<String> adPages = Tracker.sent.stream().filter(h -> h.startsWith("page ad_page {")).collect(Collectors.toList());
        assertEquals(Tracker.sent.toString(), 1, adPages.size());
        page = adPages.get(0);
        assertTrue(page, page.contains("ad_id=" + ad.id));
        for (int level = 0; level < path.size(); level++) {
            assertTrue(page, page.contains("category_level_" + level + "=" + path.get(level).code));
        }
        assertTrue(page, path.size() > 1 && !page.contains("category_level_" + path.size()));
    }

    @Test
    public void pagesOpenedInAListingSendTheirOwnAction() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment listing = main.getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment page = new Fragment();
        listing.getChildFragmentManager().beginTransaction().add(page, "page").commitNow();
        CategoryTrackPageManager manager = new CategoryTrackPageManager(page);
        Tracker.sent.clear();
        manager.trackSearch();
        manager.trackShare();
        manager.trackClick();
        assertEquals("[event listing_search, event listing_share, event listing_click]", Tracker.sent.toString());
    }
}
