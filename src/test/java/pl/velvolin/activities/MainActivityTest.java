package pl.velvolin.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.norravia.activities.SettingsActivityMena;
import pl.velvolin.AppRestart;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.fragments.recycler.RecyclerListingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() {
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
        menu.measure(0, 0);
        menu.layout(0, 0, 500, 1000);
        assertEquals("Browse ads", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("Browse ads", activity.getTitle().toString());

        activity.findViewById(R.id.drawer_header_settings).performClick();

        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivityMena.class.getName(), next.getComponent().getClassName());
    }
}
