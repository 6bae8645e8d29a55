package pl.norravia.location;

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

import java.util.regex.Pattern;

import pl.norravia.location.map.ui.activity2.ObjectAndRouteMapActivity;
import pl.velvolin.AppRestart;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.AdActivity;
import pl.velvolin.activities.AdBrowsingTest;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObjectAndRouteMapActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /** The ad page's location: the ad's place with the way to it from the user's last position. */
    @Test
    public void theAdPagesLocationShowsThePlaceAndTheRouteLength() throws Exception {
        CategoryTreeStore.setLastLatLng(new LatLng(30.0131, 31.2089));
        AdActivity pager = AdBrowsingTest.openPagerFromListing(0);
        Ad ad = AdBrowsingTest.currentPage(pager).getAd();
        AdBrowsingTest.currentPage(pager).getView().findViewById(R.id.ad_city).performClick();
        ObjectAndRouteMapActivity map = Robolectric.buildActivity(ObjectAndRouteMapActivity.class,
                shadowOf(pager).getNextStartedActivity()).setup().get();
        TextView info = map.findViewById(R.id.map_info);
        assertTrue(info.getText().toString().matches(Pattern.quote(ad.title) + ": \\d+\\.\\d km away"));
        Ad sent = ApiClient.getApi().getAd(ad.id).ad;
        LatLng pin = ((MapView) ((ViewGroup) info.getParent()).getChildAt(1)).getMarker();
        assertEquals(Double.parseDouble(sent.mapLat), pin.latitude, 1e-6);
        assertEquals(Double.parseDouble(sent.mapLon), pin.longitude, 1e-6);
    }
}
