/*
 * Tests the message screens: the received, sent and archived lists, and the conversation they
 * open. A row click starts MyConversationActivity with a "conversationId" extra, and the test
 * builds that screen from the recorded intent. `answers` waits for an exact number of answers in
 * the thread, which is how a sent reply is seen to arrive. Favourite and archive are menu items
 * whose effect is checked through the API or through the other lists. The last test opens a
 * conversation from a notification link signed out, relying on its autologin.
 */
package pl.velvolin.activities.myadslists;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.account.MyMessage;
import pl.velvolin.fragments.myaccount.ConversationFragment;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /**
     * Waiting for an exact count, not just a non-empty list, lets a caller see a change: after a
     * reply is sent, the count goes from 1 to 2.
     */
    private static ListView answers(Activity conversation, int count) throws Exception {
        ListView list = (ListView) conversation.findViewById(R.id.conversation_answers);
        Idle.until(() -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void readReplyFavouriteAndArchiveAReceivedConversation() throws Exception {
        MyAccount.signIn();
        MyReceivedMessagesActivity inbox = Robolectric.buildActivity(MyReceivedMessagesActivity.class).setup().get();
        ListView list = MyAccount.loadedList(inbox);
        // For message lists `items` gives conversation ids, so the row of conversation 7101 is
        // found by its id.
        int position = MyAccount.items(list).indexOf("7101");
        list.performItemClick(null, position, position);
        Intent open = MyAccount.nextStarted(inbox);
        assertEquals("7101", open.getStringExtra("conversationId"));

        MyConversationActivity conversation = Robolectric.buildActivity(MyConversationActivity.class, open).setup().get();
        // The ad id of the starter reaches the conversation.
        assertEquals("5101", conversation.conversationFragment.getArguments().getString(ConversationFragment.ARG_AD_ID));
        // Conversation 7101 starts with one answer, the question read next.
        ListView thread = answers(conversation, 1);
        assertEquals("Does the lamp work with LED bulbs?", ((pl.velvolin.data.net.responses.conversation.AdConversationAnswer)
                thread.getAdapter().getItem(0)).message);

        ((EditText) conversation.findViewById(R.id.conversation_reply)).setText("Yes, any E27 LED bulb.");
        // Sending adds the reply on the server; the thread reloads and then holds two answers.
        conversation.findViewById(R.id.conversation_send).performClick();
        answers(conversation, 2);
        // The reply also shows in the sent list under the same conversation id, and that row's
        // text is the reply.
        ListView sent = MyAccount.loadedList(Robolectric.buildActivity(MySentMessagesActivity.class).setup().get());
        MyMessage reply = (MyMessage) sent.getAdapter().getItem(MyAccount.items(sent).indexOf("7101"));
        assertEquals("Yes, any E27 LED bulb.", reply.text);

        // Favouriting goes to the server asynchronously, so the test polls the received-messages
        // query with these arguments until it holds exactly one message.
        shadowOf(conversation).clickMenuItem(R.id.conversation_favourite);
        Idle.until(() -> ApiClient.getApi().getMyReceivedMessages(1, 1, 0, null).messages.size() == 1);

        // Archiving finishes the screen with RESULT_OK and the conversation's ad id under the key
        // "ad_ID".
        shadowOf(conversation).clickMenuItem(R.id.conversation_archive);
        Idle.until(conversation::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(conversation).getResultCode());
        assertEquals("5101", shadowOf(conversation).getResultIntent().getStringExtra("ad_ID"));
        // The conversation moves from the received list to the archived one.
        assertTrue(MyAccount.items(MyAccount.loadedList(Robolectric.buildActivity(MyArchivedMessagesActivity.class)
                .setup().get())).contains("7101"));
        assertFalse(MyAccount.items(MyAccount.loadedList(Robolectric.buildActivity(MyReceivedMessagesActivity.class)
                .setup().get())).contains("7101"));
    }

    @Test
    public void aStarredConversationIsUnstarredWithOneTap() throws Exception {
        MyAccount.signOut();
        // Signs in through the API directly as another seeded user; unlike MyAccount.signIn, this
        // does not set the CategoryTreeStore flag.
        ApiClient.getApi().login("omar@example.com", "secret1");
        MySentMessagesActivity sent = Robolectric.buildActivity(MySentMessagesActivity.class).setup().get();
        ListView list = MyAccount.loadedList(sent);
        int position = MyAccount.items(list).indexOf("7003");
        list.performItemClick(null, position, position);
        MyConversationActivity conversation = Robolectric.buildActivity(MyConversationActivity.class,
                MyAccount.nextStarted(sent)).setup().get();
        answers(conversation, 2);
        // Conversation 7003 starts as a favourite, so the menu item offers to remove it.
        assertEquals("Remove from favourites", shadowOf(conversation).getOptionsMenu()
                .findItem(R.id.conversation_favourite).getTitle().toString());

        shadowOf(conversation).clickMenuItem(R.id.conversation_favourite);
        // One tap unfavourites it: the same sent query comes back empty.
        Idle.until(() -> ApiClient.getApi().getMySentMessages(1, 1, 0, null).messages.isEmpty());
    }

    @Test
    public void aNotificationsAnswerLinkOpensTheConversationSignedInByItsAutologin() throws Exception {
        MyAccount.signOut();
        // The URL is built from the backend's base URL plus the answer path with the autologin
        // value, so the intent is the one a notification link would give.
        Intent intent = TablicaApplication.getInstance().getDataCache().createUrlIntent(
                TablicaApplication.getAppContext(),
                TestBackend.start().baseUrl() + "myaccount/answer/7102/?alog=" + MyAccount.ALOG);
        MyConversationActivity conversation = Robolectric.buildActivity(MyConversationActivity.class, intent).setup().get();
        answers(conversation, 1);

        // Pressing back on a screen opened from a link only finishes it.
        conversation.onBackPressed();
        assertTrue(conversation.isFinishing());
    }
}
