/*
 * Robolectric tests of the map screen that opens from an ad's location: it shows the ad's place, a
 * marker and the distance from the user's last position. The second test posts ads through the
 * posting screen's public helpers, then checks that each picked point appears on the ad page's map
 * and as the camera target in the edit form's location chooser. Ads are found on the test server
 * by a title that contains the point's latitude, and each is removed once checked.
 */
package pl.norravia.location;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Pattern;

import backend.BackendServer;

import pl.norravia.location.map.ui.activity.ObjectAndRouteMapActivity;
import pl.norravia.activities.PostAdActivityMena;
import pl.norravia.activities.PostAdActivityMenaTest;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.AdActivity;
import pl.velvolin.activities.AdBrowsingTest;
import pl.velvolin.activities.MapLocationChooserActivity;
import pl.velvolin.activities.SingleAdActivity;
import pl.velvolin.application.TablicaApplication;
import pl.norravia.fragments.PaymentFragment;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.logic.ParametersLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObjectAndRouteMapActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /** The ad page's location: the ad's place with the way to it from the user's last position. */
    @Test
    public void theAdPagesLocationShowsThePlaceAndTheRouteLength() throws Exception {
        // The last known position is set before the map opens, since the distance text is worked
        // out from it.
        CategoryTreeStore.setLastLatLng(new LatLng(30.0131, 31.2089));
        AdActivity pager = AdBrowsingTest.openPagerFromListing(0);
        Ad ad = AdBrowsingTest.currentPage(pager).getAd();
        AdBrowsingTest.currentPage(pager).getView().findViewById(R.id.ad_city).performClick();
        ObjectAndRouteMapActivity map = Robolectric.buildActivity(ObjectAndRouteMapActivity.class,
                shadowOf(pager).getNextStartedActivity()).setup().get();
        TextView info = map.findViewById(R.id.map_info);
        // Pattern.quote makes any regex characters in the title literal; the distance must have
        // one decimal digit followed by "km away".
        assertTrue(info.getText().toString().matches(Pattern.quote(ad.title) + ": \\d+\\.\\d km away"));
        // The ad is fetched again by id so the marker is compared with the coordinates the server
        // returns, not those from the listing.
        Ad sent = ApiClient.getApi().getAd(ad.id).ad;
        // The marker is read from the map view, which is the second child of the info text's
        // parent.
        LatLng pin = ((MapView) ((ViewGroup) info.getParent()).getChildAt(1)).getMarker();
        assertEquals(Double.parseDouble(sent.mapLat), pin.latitude, 1e-6);
        assertEquals(Double.parseDouble(sent.mapLon), pin.longitude, 1e-6);
    }

    private static void assertAt(LatLng point, LatLng shown) {
        // A tolerance of 1e-6 degrees allows for rounding when coordinates are converted to text
        // and back.
        assertEquals(point.latitude, shown.latitude, 1e-6);
        assertEquals(point.longitude, shown.longitude, 1e-6);
    }

    /** Posted ads keep the points picked on the map: on the ad page's map and in the edit form. */
    @Test
    public void postedAdsShowTheirPickedPoints() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ParametersLoader.load(app);
        // A new account is registered and logged in so the posted ads belong to a user who can
        // then edit them.
        ApiClient.getApi().register("pinned@example.com", "secret8", "secret8", "1", "0");
        ApiClient.getApi().login("pinned@example.com", "secret8");
        // Both ads are posted before either is checked, so each check must find its own point and
        // not the most recent one.
        for (LatLng point : new LatLng[]{new LatLng(30.0444, 31.2357), new LatLng(30.0626, 31.2497)}) {
            PostAdActivityMena post = PostAdActivityMenaTest.open(new Intent(app, PostAdActivityMena.class));
            // The latitude in the title is what the second loop uses to find each ad on the
            // server.
            PostAdActivityMenaTest.fill(post, "Sedan parked at " + point.latitude, "pinned@example.com", "01012345678", point);
            post.findViewById(R.id.post_submit).performClick();
            Idle.until(() -> post.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaymentFragment);
        }
        for (LatLng point : new LatLng[]{new LatLng(30.0444, 31.2357), new LatLng(30.0626, 31.2497)}) {
            String id = String.valueOf(server.adByTitle("Sedan parked at " + point.latitude).get("id"));
            SingleAdActivity page = Robolectric.buildActivity(SingleAdActivity.class,
                    new Intent(app, SingleAdActivity.class).putExtra("adUri", server.baseUrl() + id + "/")).setup().get();
            // The ad page loads its content from the server, so the city field appears only after
            // that.
            Idle.until(() -> page.findViewById(R.id.ad_city) != null);
            page.findViewById(R.id.ad_city).performClick();
            ObjectAndRouteMapActivity map = Robolectric.buildActivity(ObjectAndRouteMapActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            TextView info = map.findViewById(R.id.map_info);
            assertAt(point, ((MapView) ((ViewGroup) info.getParent()).getChildAt(1)).getMarker());

            TablicaApplication.getInstance().getDataCache().openEditAd(page, server.baseUrl() + "adding/edit/" + id + "/");
            // The edit screen is started through the application, so its intent is read from the
            // application's shadow.
            PostAdActivityMena edit = PostAdActivityMenaTest.open(shadowOf(app).getNextStartedActivity());
            edit.findViewById(R.id.post_location).findViewById(R.id.chooserBtn).performClick();
            MapLocationChooserActivity chooser = Robolectric.buildActivity(MapLocationChooserActivity.class,
                    shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
            // The chooser must open centered on the stored point, which shows the point came back
            // into the edit form.
            assertAt(point, ((MapView) ((ViewGroup) chooser.findViewById(R.id.map_container)).getChildAt(0)).getCameraTarget());
            // Each ad is removed after its checks, since the shared tearDown only clears process
            // state.
            server.removeAd(id);
        }
    }
}
