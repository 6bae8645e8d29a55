/*
 * Runs the feedback flow under Robolectric, from the main screen's drawer to the backend. A send
 * without a rating is refused with a toast and leaves the server's feedback list unchanged. A
 * rating and a phone number are then added, and the stored entry and the thank-you screen are
 * checked. The backend starts once per class, and process state is reset after each test.
 */
package pl.norravia.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.olxmena.horizontal.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    @Test
    public void feedbackFromTheDrawerNeedsARatingAndReachesTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.drawer_header_feedback).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The count before sending is also the index the new entry will take.
        int before = server.feedback().size();

        activity.mRateBody.setValue("Search is slow");
        activity.mSendToOlx.performClick();
        Idle.until(() -> "Please choose how you like the app".equals(ShadowToast.getTextOfLatestToast()));
        // The refused send stored nothing on the server.
        assertEquals(before, server.feedback().size());

        activity.findViewById(R.id.btn_sad_face).performClick();
        activity.mMobileNumber.setValue("0101234567");
        // Runs pending main-thread work so the entered number is settled before sending.
        shadowOf(Looper.getMainLooper()).idle();
        activity.mSendToOlx.performClick();
        Idle.until(() -> activity.mThanksForFeedback.getVisibility() == View.VISIBLE);
        Map<String, Object> sent = server.feedback().get(before);
        // The sad face gives rating 1, and the phone number ends the app_info text.
        assertEquals("1", sent.get("rating"));
        assertEquals("Search is slow", sent.get("description"));
        assertTrue(((String) sent.get("app_info")).endsWith("mobile 0101234567"));
        // After a low rating the help link shows and the store link stays hidden.
        assertEquals(View.VISIBLE, activity.mNeedHelp.getVisibility());
        assertEquals(View.GONE, activity.mAppStore.getVisibility());
    }
}
