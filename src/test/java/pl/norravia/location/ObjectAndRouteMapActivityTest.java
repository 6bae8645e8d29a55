package pl.norravia.location;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.norravia.location.map.data.model.MapObject;
import pl.norravia.location.map.ui.activity2.ObjectAndRouteMapActivity;
import pl.velvolin.AppRestart;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.logic.CategoryTreeStore;

import static org.junit.Assert.assertEquals;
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

    /** The place with the way to it from the user's last position. */
    @Test
    public void showsThePlaceAndTheRouteLength() {
        CategoryTreeStore.setLastLatLng(new LatLng(30.0444, 31.2357));
        pl.velvolin.activities.MainActivity main = Robolectric.buildActivity(pl.velvolin.activities.MainActivity.class).setup().get();
        ObjectAndRouteMapActivity.start(main, new MapObject("Giza shop", 30.0131, 31.2089));
        ObjectAndRouteMapActivity map = Robolectric.buildActivity(ObjectAndRouteMapActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Giza shop: 4.3 km away", ((TextView) map.findViewById(R.id.map_info)).getText().toString());
    }
}
