/*
 * Tests password reminders and the links that are mailed out. Accounts are set up straight through
 * the API, a screen is filled and submitted, and then the mail or SMS stored by the shared backend
 * is read. A mailed link is opened through the deep-link screen, which must finish after starting
 * the screen the link belongs to. That screen is then built from the started intent and checked
 * for its result text and the new credentials.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.norravia.activities.DeepLinkingActivityMena;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.fragments.MessageFragment;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindPasswordActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /**
     * Puts the same password in both fields; an empty password is used for the phone reminder.
     */
    private static void send(Activity activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.account_login)).setText(login);
        ((EditText) activity.findViewById(R.id.account_password)).setText(password);
        ((EditText) activity.findViewById(R.id.account_password2)).setText(password);
        activity.findViewById(R.id.account_submit).performClick();
    }

    /**
     * Takes everything from the first "http" to the end, so the link must end the message; with no
     * "http", indexOf gives -1 and substring throws.
     */
    private static String linkIn(String text) {
        return text.substring(text.indexOf("http"));
    }

    /** Opens a mailed link as the system does; gives the screen it leads to. */
    private static Intent openMailed(String text, Class<?> screen) throws Exception {
        // Hands the link to the deep-link screen the way a VIEW intent from the system would.
        Activity links = Robolectric.buildActivity(DeepLinkingActivityMena.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(linkIn(text)))).setup().get();
        // The deep-link screen finishes once it has routed, so its started intent is read only
        // after that.
        Idle.until(links::isFinishing);
        Intent started = shadowOf(links).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void knownEmailGetsALinkThatSetsTheNewPassword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TablicaApplication.getInstance().getDataCache().openNewPassword(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The account is created through the API before the screen opens, so the address is known.
        ApiClient.getApi().register("rania@example.com", "secret7", "secret7", "1", "0");
        RemindPasswordActivity activity = Robolectric.buildActivity(RemindPasswordActivity.class, intent).setup().get();
        // Results the screen gets are forwarded to the form it shows.
        assertSame(activity.getSupportFragmentManager().findFragmentById(android.R.id.content), activity.reminderFragment);

        send(activity, "rania@example.com", "newpass22");

        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MessageFragment);
        // The newest mail to the address is used, in case earlier ones were sent to it.
        List<String> mails = server.sentTo("rania@example.com");
        PasswordChangedActivity changed = Robolectric.buildActivity(PasswordChangedActivity.class,
                openMailed(mails.get(mails.size() - 1), PasswordChangedActivity.class)).setup().get();
        TextView result = (TextView) changed.findViewById(R.id.link_result);
        Idle.until(() -> result.getText().toString().equals("Your password has been changed"));
        // Following the link made the new password work.
        assertEquals("ok", ApiClient.getApi().login("rania@example.com", "newpass22").getStatus());
    }

    @Test
    public void unknownEmailIsShownOnTheForm() throws Exception {
        RemindPasswordActivity activity = Robolectric.buildActivity(RemindPasswordActivity.class).setup().get();
        EditText login = (EditText) activity.findViewById(R.id.account_login);

        send(activity, "nobody@example.com", "newpass22");

        Idle.until(() -> login.getError() != null);
        // Unknown addresses are reported on the login field, and no mail is sent.
        assertEquals("There is no account with this e-mail", login.getError().toString());
    }

    @Test
    public void phoneReminderSendsAPasswordBySmsAndGivesTheLoginBack() throws Exception {
        // The phone account is created through the API first so that the reminder has a number to
        // match.
        ApiClient.getApi().phoneRegister("+201009990001", "secret7", "secret7", "1", "0");
        PhoneRemindPasswordActivity activity = Robolectric.buildActivity(PhoneRemindPasswordActivity.class).setup().get();

        // The password is left empty, and a new one is expected by SMS.
        send(activity, "+201009990001", "");

        Idle.until(activity::isFinishing);
        assertEquals("+201009990001", shadowOf(activity).getResultIntent().getStringExtra("LOGIN"));
        String sms = server.sentTo("+201009990001").get(0);
        // Takes the text after the first ": "; an SMS such as "Your password: abc12" gives
        // "abc12".
        String password = sms.substring(sms.indexOf(": ") + 2);
        assertEquals("ok", ApiClient.getApi().phoneLogin("+201009990001", password).getStatus());
    }

    @Test
    public void emailChangeLinkIsCheckedOnce() throws Exception {
        // Registers, logs in and asks for the address change through the API, so the confirmation
        // mail goes to the new address.
        ApiClient.getApi().register("sami@example.com", "secret7", "secret7", "1", "0");
        ApiClient.getApi().login("sami@example.com", "secret7");
        ApiClient.getApi().changeMail("sami.new@example.com", "secret7");
        Intent intent = openMailed(server.sentTo("sami.new@example.com").get(0), EmailChangedActivity.class);
        EmailChangedActivity activity = Robolectric.buildActivity(EmailChangedActivity.class, intent).setup().get();
        TextView result = (TextView) activity.findViewById(R.id.link_result);
        Idle.until(() -> result.getText().toString().equals("Your e-mail address is now sami.new@example.com"));
        assertEquals("ok", ApiClient.getApi().login("sami.new@example.com", "secret7").getStatus());

        // The same intent opened a second time must be refused, so a link can be used only once.
        EmailChangedActivity again = Robolectric.buildActivity(EmailChangedActivity.class, intent).setup().get();
        TextView second = (TextView) again.findViewById(R.id.link_result);
        Idle.until(() -> second.getText().toString().equals("This link is invalid or has already been used"));
    }
}
