package pl.velvolin.services;

import android.content.Intent;
import android.location.Location;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.event.EventBus;
import pl.velvolin.AppRestart;
import pl.velvolin.TestBackend;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.events.LocationError;
import pl.velvolin.events.LocationFound;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;

import static org.junit.Assert.assertEquals;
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

    /** The next start of the service the app asked for; the app's own starts come first. */
    private static Intent nextStart(Class<?> service) {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!start.getComponent().getClassName().equals(service.getName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        return start;
    }

    /** Runs the observed-search request the app asked for and gives its broadcast's status. */
    private static String runObserveSearch() {
        Intent start = nextStart(ObserveSearchService.class);
        Robolectric.buildIntentService(ObserveSearchService.class, start).create().handleIntent();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getStringExtra("status");
    }

    /** The user's saved search whose label holds the query, as the server lists it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> savedSearch(String query) throws Exception {
        String url = TablicaApplication.getInstance().getAppConfig().getBaseUrl() + "observed/getsearches/?json=1";
        Map<String, Object> list = new ObjectMapper().readValue(ApiClient.getInstance().openStream(url), Map.class);
        for (Map<String, Object> s : (List<Map<String, Object>>) list.get("searches")) {
            if (((String) s.get("label")).contains(query)) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void savesASearchAndSwitchesItsAlarmOff() throws Exception {
        ApiClient.getApi().login("karim@example.com", "secret3");
        HashMap<String, String> params = new HashMap<>();
        params.put("q", "scooter");
        ObserveSearchService.startWithParams(RuntimeEnvironment.getApplication(), 1001, params, null);
        assertEquals("pl.tablica.ObserveSearchService.READY", runObserveSearch());
        String id = (String) savedSearch("scooter").get("id");
        assertEquals(true, savedSearch("scooter").get("alarm"));

        ObserveSearchService.startWithId(RuntimeEnvironment.getApplication(), 1004, id);
        assertEquals("pl.tablica.ObserveSearchService.READY", runObserveSearch());
        assertEquals(false, savedSearch("scooter").get("alarm"));

        ObserveSearchService.startWithParams(RuntimeEnvironment.getApplication(), 1002, params, null);
        assertEquals("pl.tablica.ObserveSearchService.READY", runObserveSearch());
        assertEquals(null, savedSearch("scooter"));
    }

    public static class CityEvents {
        public Object last;

        public void onEvent(LocationFound event) {
            last = event;
        }

        public void onEvent(LocationError event) {
            last = event;
        }
    }

    @Test
    public void aLocationFixGivesTheNearestCities() {
        CityEvents events = new CityEvents();
        EventBus.getDefault().register(events);
        try {
            Location fix = new Location("gps");
            fix.setLatitude(31.19);
            fix.setLongitude(29.92);
            GetUserCityService.start(RuntimeEnvironment.getApplication(), fix);
            Robolectric.buildIntentService(GetUserCityService.class, nextStart(GetUserCityService.class)).create().handleIntent();

            assertTrue(events.last instanceof LocationFound);
            assertEquals("Alexandria", CategoryTreeStore.getLocations().get(0).text);
            assertEquals(31.19, CategoryTreeStore.getLastLatLng().latitude, 0.001);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
