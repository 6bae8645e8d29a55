/*
 * Tests the main screen: the listing fragment, the drawer menu and settings entry, a startup alert
 * from the backend, and the message count from a push broadcast. The backend is started once per
 * class, and process state is forgotten after each test.
 */
package pl.velvolin.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.norravia.activities.SettingsActivityMena;
import pl.velvolin.AppRestart;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.fragments.recycler.RecyclerListingFragment;
import pl.velvolin.services.StartupService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Only starts the backend; the returned server is not kept here.
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    @Test
    public void mainScreenShowsTheListingAndTheDrawerMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof RecyclerListingFragment);
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.drawer_menu_list);
        // A RecyclerView creates its child rows only after measure and layout, so without these
        // getChildAt would return null.
        menu.measure(0, 0);
        menu.layout(0, 0, 500, 1000);
        assertEquals("Browse ads", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("Browse ads", activity.getTitle().toString());

        activity.findViewById(R.id.drawer_header_settings).performClick();

        // Settings is started for a result, so it is read with the for-result variant.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivityMena.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startupMessageAndPushCountShowOnTheMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The backend is reached through start() again; the finally below clears the message so
        // later tests get no alert.
        TestBackend.start().setStartupMessage(Map.of("alert", Map.of("title", "Notice", "message", "Payments are back")));
        try {
            // Runs the startup service's work on the spot instead of waiting for a real service
            // start.
            Robolectric.buildIntentService(StartupService.class, new Intent()).create().handleIntent();
        } finally {
            TestBackend.start().setStartupMessage(null);
        }
        // The alert is posted to the main thread, so the looper must run before it can be found.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Payments are back", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Fakes an incoming push whose data count is "4"; the drawer should then show that number
        // next to Messages.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "{\"alert\":\"New answer\",\"data\":{\"count\":\"4\"}}"), null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.drawer_menu_list);
        menu.measure(0, 0);
        menu.layout(0, 0, 500, 1000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            rows.add(((TextView) menu.getChildAt(i)).getText().toString());
        }
        // Passing the row list as the assert message shows every label if the expected one is
        // missing.
        assertTrue(rows.toString(), rows.contains("Messages (4)"));
    }
}
