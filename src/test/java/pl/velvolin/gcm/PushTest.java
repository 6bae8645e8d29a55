/*
 * Sends GCM-style broadcasts through the app's receivers and follows their effects. For a valid
 * push, badge listeners and a badge broadcast get the numeric count, and the push is forwarded to
 * GcmIntentService. Running that service by hand then posts a notification whose tap opens the
 * conversation. A push with a non-numeric count leaves the badge alone but is still forwarded. A
 * push meant for another library's receiver is not forwarded. The registration service must store
 * its token locally and bind it on the backend.
 */
package pl.velvolin.gcm;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import pl.velvolin.AppRestart;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.myadslists.MyConversationActivity;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.services.BadgesController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    private static Intent push(String extraKey, String message) {
        // Uses the action that GCM delivers messages with; the JSON payload travels in the named
        // extra.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(extraKey, message);
    }

    private static void send(Application app, Intent push) {
        // Idling the main looper lets the receivers run before the test checks what they did.
        app.sendOrderedBroadcast(push, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when nothing started GcmIntentService, which is what the test for the other
     * library's push asserts.
     */
    private static Intent forwardedPush(Application app) {
        return shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(GcmIntentService.class.getName())).findFirst().orElse(null);
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    @Test
    public void anAnswerPushShowsANotificationThatOpensTheConversation() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> counts = new ArrayList<>();
        BadgesController.instance.addListener(counts::add);
        send(app, push("message", "{\"type\":\"url\",\"alert\":\"New answer\","
                + "\"data\":{\"count\":\"3\",\"header_id\":\"7102\",\"alog\":\"alog-1004-7f3c\"}}"));

        // The count string "3" reaches the listener once, as the integer 3.
        assertEquals(List.of(3), counts);
        Intent badge = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).findFirst().get();
        assertEquals(3, badge.getIntExtra("badge_count", 0));
        Intent forwarded = forwardedPush(app);
        // The forwarded intent is handled directly, on the test thread, to produce the
        // notification.
        Robolectric.buildIntentService(GcmIntentService.class).get().onHandleIntent(forwarded);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by header_id, used both as the tag "7102" and as the id
        // 7102.
        android.app.Notification shown = shadowOf(manager).getNotification("7102", 7102);
        assertEquals("New answer", shadowOf(shown).getContentText());
        // The content intent holds a back stack of intents; the last one is the screen shown on
        // tap.
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        Intent tap = stack[stack.length - 1];
        assertEquals(MyConversationActivity.class.getName(), tap.getComponent().getClassName());
        // The conversation URL is built from header_id and the alog value taken from the payload.
        assertTrue(tap.getStringExtra("conversationUrl").contains("myaccount/answer/7102/?alog=alog-1004-7f3c"));
    }

    @Test
    public void aPushWhoseCountIsNotANumberKeepsTheBadgeAndIsStillForwarded() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> counts = new ArrayList<>();
        BadgesController.instance.addListener(counts::add);
        send(app, push("message", "{\"type\":\"url\",\"alert\":\"New answer\","
                + "\"data\":{\"count\":\"\",\"header_id\":\"7103\"}}"));

        // An empty count is not a number, so no listener call is made, yet the push still reaches
        // the service.
        assertEquals(List.of(), counts);
        assertNotNull(forwardedPush(app));
    }

    @Test
    public void urbanAirshipPushesAreLeftToItsReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        send(app, push("com.urbanairship.push.ALERT", "Hi"));
        // A push that carries only the other library's alert extra must not start
        // GcmIntentService.
        assertNull(forwardedPush(app));
    }

    @Test
    public void registrationIsStoredAndBoundOnTheServer() {
        // The registration service runs directly, with an empty intent, on the test thread.
        Robolectric.buildIntentService(GcmRegisterIntentService.class).get().onHandleIntent(new Intent());
        assertEquals("gcm-token-classifieds-push", CategoryTreeStore.getRegistrationId());
        // Both the local store and the backend must hold the same token.
        assertTrue(server.isPushTokenBound("gcm-token-classifieds-push"));
    }
}
