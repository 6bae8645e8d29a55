/*
 * Walks the ad pages the listing opens: swiping past the first loaded page, observing and
 * unobserving through the star menu, the gallery and seller's-ads screens, the observed-ads drawer
 * section, and a single ad opened by its address. Each activity is built by hand from the intent
 * the previous screen started, and toggleObserved runs IntentService starts on the test thread.
 * Expected values are read from the backend through ApiClient, so the tests follow whatever data
 * it serves.
 */
package pl.velvolin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.adapters.adverts.AdPagerAdapter;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.fragments.myaccount.AdDetailsFragment;
import pl.velvolin.fragments.recycler.ObservedAdsFragment;
import pl.velvolin.fragments.recycler.RecyclerListingFragment;
import pl.velvolin.logic.StartMode;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.services.ObserveAdIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdBrowsingTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /** From the main screen's listing, taps the row at position and returns the pager it starts. */
    public static AdActivity openPagerFromListing(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerListingFragment listing = (RecyclerListingFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.container);
        final RecyclerView list = listing.getView().findViewById(R.id.listing_recycler);
        // Waits until the adapter has more rows than position, so the row to tap exists.
        Idle.until(() -> list.getAdapter().getItemCount() > position);
        // A RecyclerView creates view holders only on layout; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 500, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The listing starts the pager for a result, so its intent is taken from the shadow and
        // used to build AdActivity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    public static AdDetailsFragment currentPage(AdActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Reads the fragment for the visible index from the pager's adapter.
        return (AdDetailsFragment) ((AdPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
    }

    @Test
    public void swipesFromTheSecondAdUntilTheNextPageLoads() throws Exception {
        AdActivity activity = openPagerFromListing(1);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        List<Ad> firstPage = ApiClient.getApi().getAds(new java.util.HashMap<String, String>()).ads;
        assertEquals(firstPage.get(1).title,
                ((TextView) currentPage(activity).getView().findViewById(R.id.ad_title)).getText().toString());

        // The first page's ads sit at indexes 0 to loaded-1, so index loaded is the first ad of
        // page 2; with 20 ads per page, that is index 20.
        int loaded = firstPage.size();
        for (int i = 2; i <= loaded; i++) {
            // Moves one page at a time, as swiping would, up to index loaded.
            pager.setCurrentItem(i);
        }
        // The page's ad stays null until page 2 has been fetched.
        Idle.until(() -> currentPage(activity).getAd() != null);
        assertEquals(ApiClient.getApi().getAds(java.util.Collections.singletonMap("page", "2")).ads.get(0).id,
                currentPage(activity).getAd().id);

        Bundle saved = new Bundle();
        activity.onSaveInstanceState(saved);
        // The saved position is the pager index, which counts across pages.
        assertEquals(loaded, saved.getInt("position"));
    }

    @Test
    public void observesAndUnobservesAnAdAndOpensItsPhotosAndSellersAds() throws Exception {
        ApiClient.getApi().login("omar@example.com", "secret1");
        AdActivity activity = openPagerFromListing(1);
        AdDetailsFragment page = currentPage(activity);
        String adId = page.getAd().id;

        boolean observed = page.getAd().isObserved;
        // Two toggles bring the ad back to its first state, so the account is left as it was
        // found.
        for (int i = 0; i < 2; i++) {
            toggleObserved(activity);
            observed = !observed;
            assertEquals(observed ? "Added to observed ads" : "Removed from observed ads",
                    ShadowToast.getTextOfLatestToast());
            assertEquals(observed, ApiClient.getApi().getObservedAdsCounters().observedAdsIds.contains(adId));
            // A final copy is needed because the lambda cannot capture the reassigned observed.
            final boolean now = observed;
            Idle.until(() -> currentPage(activity).getAd().isObserved == now);
        }

        page.getView().findViewById(R.id.ad_photo).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        GalleryActivity galleryActivity = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        // The gallery starts at the first photo, shown as "1 / N".
        assertEquals("1 / " + page.getAd().photos.size(),
                ((TextView) galleryActivity.findViewById(R.id.gallery_counter)).getText().toString());

        page.getView().findViewById(R.id.ad_user_ads).performClick();
        Intent userAds = shadowOf(activity).getNextStartedActivity();
        UserAdsActivity userAdsActivity = Robolectric.buildActivity(UserAdsActivity.class, userAds).setup().get();
        assertEquals(page.getAd().userLabel, userAdsActivity.getSupportActionBar().getTitle().toString());
        RecyclerListingFragment list = (RecyclerListingFragment)
                userAdsActivity.getSupportFragmentManager().findFragmentByTag("tagUserAdsFragment");
        RecyclerView rows = list.getView().findViewById(R.id.listing_recycler);
        // The row count the seller's list should reach is the total the backend gives for that
        // user.
        int own = ApiClient.getApi().getAds(java.util.Collections.singletonMap("user_id", page.getAd().userId)).total_ads;
        Idle.until(() -> rows.getAdapter().getItemCount() == own);
    }

    @Test
    public void observingWhenTheServerRefusesShowsItsMessage() throws Exception {
        // When logged out, the server refuses the observe request and its message becomes the
        // toast.
        ApiClient.getApi().logout();
        AdActivity activity = openPagerFromListing(0);
        toggleObserved(activity);
        assertEquals("Login required", ShadowToast.getTextOfLatestToast());
    }

    /** Observing from the single ad page reloads its details, so its star turns each time. */
    @Test
    public void theSingleAdPagesStarTurnsWithEachObserve() throws Exception {
        ApiClient.getApi().login("omar@example.com", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleAdActivity.class).putExtra("adId", "5004");
        SingleAdActivity activity = Robolectric.buildActivity(SingleAdActivity.class, intent).setup().get();
        // The star item becomes visible only once the ad's details have loaded.
        Idle.until(() -> shadowOf(activity).getOptionsMenu().findItem(R.id.menu_observe).isVisible());
        for (int i = 0; i < 2; i++) {
            String before = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_observe).getTitle().toString();
            toggleObserved(activity);
            // The title changes only after the details are reloaded, so each loop waits for that.
            Idle.until(() -> !before.equals(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_observe).getTitle().toString()));
        }
    }

    /** Taps the page's star and runs the service it starts. */
    private static void toggleObserved(android.app.Activity activity) throws Exception {
        MenuItem star = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_observe);
        // Selecting through onMenuItemSelected with the options panel feature runs the activity's
        // menu handling as a tap would.
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, star);
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ObserveAdIntentService.class.getName().equals(service.getComponent().getClassName()));
        // Clearing old toasts makes the wait below end only on the toast that this service run
        // causes.
        ShadowToast.reset();
        // handleIntent runs the service's work on the test thread.
        Robolectric.buildIntentService(ObserveAdIntentService.class, service).create().handleIntent();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void theDrawersObservedSectionListsTheObservedAds() throws Exception {
        ApiClient.getApi().login("layla@example.com", "secret2");
        int observed = ApiClient.getApi().getObservedAdsCounters().observedAdsIds.size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), StartMode.Observed)).setup().get();
        RecyclerListingFragment section = (RecyclerListingFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(section instanceof ObservedAdsFragment);
        assertEquals("Observed ads", main.getTitle().toString());
        RecyclerView rows = section.getView().findViewById(R.id.listing_recycler);
        // The section should list exactly as many rows as the backend reports observed ids for
        // this user.
        Idle.until(() -> rows.getAdapter().getItemCount() == observed);
    }

    @Test
    public void oneAdOpenedByItsAddressShowsItsDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleAdActivity.class);
        Ad ad = ApiClient.getApi().getAd("5002").ad;
        intent.putExtra("adUri", ad.url);
        ActivityController<SingleAdActivity> controller = Robolectric.buildActivity(SingleAdActivity.class, intent).setup();
        SingleAdActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.ad_title);
        Idle.until(() -> ad.title.equals(title.getText().toString()));
        assertEquals(ad.priceLabel, ((TextView) activity.findViewById(R.id.ad_price)).getText().toString());

        // The page's state, the ad with its photos, goes through a Parcel when the system keeps it.
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // The parcel must be rewound to the start before what was written can be read back.
        parcel.setDataPosition(0);
        // The activity's class loader lets the Bundle rebuild the app's own Parcelable classes.
        Bundle restored = parcel.readBundle(activity.getClassLoader());
        // The second activity gets the same intent plus the restored Bundle, as happens when the
        // system recreates a page.
        SingleAdActivity again = Robolectric.buildActivity(SingleAdActivity.class, intent).setup(restored).get();
        Idle.until(() -> ad.title.equals(((TextView) again.findViewById(R.id.ad_title)).getText().toString()));
    }
}
