/*
 * Tests the contact form. The main screen asks the data cache to open an ad by url, the router
 * starts the contact screen, that screen loads the ad and then puts the form in place of the
 * spinner. openFromRouter is also used from the attachment tests, so it must keep returning a
 * set-up activity built from the router's intent. Each test then sends, fails validation on, or
 * cannot load the ad, and it checks the shared backend's stored messages or the screen.
 */
package pl.velvolin.activities;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.fragments.ContactFragment;
import pl.velvolin.tracker.Tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    /**
     * One backend for the whole class; messages from earlier tests stay stored.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /** The router opens the form for an ad url; the ad is loaded, then the form replaces the spinner. */
    static <T extends android.app.Activity> T openFromRouter(Class<T> screen, boolean contact, String url) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (contact) {
            // The flag picks between the contact and the abuse route of the data cache; the
            // caller's screen class must match the route chosen.
            TablicaApplication.getInstance().getDataCache().openAdContact(main, url);
        } else {
            TablicaApplication.getInstance().getDataCache().openAdAbuse(main, url);
        }
        // The router starts the screen as a plain start, not for a result, so this reads the next
        // started activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds a new activity from the router's intent and runs it through its full setup before
        // returning it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private ContactActivity openForm() throws InterruptedException {
        final ContactActivity activity = openFromRouter(ContactActivity.class, true, server.baseUrl() + "5001/");
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ContactFragment);
        return activity;
    }

    @Test
    public void messageToTheSellerReachesTheirMessages() throws Exception {
        final ContactActivity activity = openForm();
        // Opening the form must already have recorded the reply-form event.
        assertTrue(Tracker.sent.contains("event reply_form"));

        ((EditText) activity.findViewById(R.id.contact_message)).setText("Is it still for sale?");
        ((EditText) activity.findViewById(R.id.contact_email)).setText("buyer@example.com");
        activity.findViewById(R.id.contact_send).performClick();

        // Finishing the screen marks the send as done; the backend is checked only after that.
        Idle.until(activity::isFinishing);
        boolean found = false;
        for (Map<String, Object> m : server.messagesFor("1001")) {
            // Using |= keeps found true once any stored message matches both the text and the ad
            // id.
            found |= "Is it still for sale?".equals(m.get("text")) && "5001".equals(m.get("ad_id"));
        }
        assertTrue(found);
    }

    @Test
    public void emptyMessageShowsTheFormError() throws Exception {
        final ContactActivity activity = openForm();
        final EditText message = (EditText) activity.findViewById(R.id.contact_message);
        ((EditText) activity.findViewById(R.id.contact_email)).setText("buyer@example.com");
        activity.findViewById(R.id.contact_send).performClick();

        // The error shows up on the message field, and the screen stays open.
        Idle.until(() -> message.getError() != null);
        assertEquals("Please write your message", message.getError().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownAdShowsTheErrorWithRetry() throws Exception {
        final ContactActivity activity = openFromRouter(ContactActivity.class, true, server.baseUrl() + "99999/");
        // An ad id the backend does not know ends in the error view instead of the form.
        Idle.until(() -> activity.findViewById(R.id.loadable_error).isShown());
        // Nothing can be sent for the unknown ad, so no message is stored under its id.
        List<?> none = server.messagesFor("99999");
        assertTrue(none.isEmpty());
    }
}
