/*
 * Tests registration. The email form is opened through the data cache, and on success it is
 * replaced by a message fragment. Field errors appear on the form when the input is bad. The phone
 * form returns the login to its caller. Each success is confirmed by logging in through the API
 * with the new credentials.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import pl.velvolin.fragments.MessageFragment;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /**
     * Both the email and the phone forms use these view ids, so one helper fills and submits
     * either; all four fields are set before the submit click.
     */
    private static void fill(Activity activity, String login, String password, String password2, boolean rules) {
        ((EditText) activity.findViewById(R.id.account_login)).setText(login);
        ((EditText) activity.findViewById(R.id.account_password)).setText(password);
        ((EditText) activity.findViewById(R.id.account_password2)).setText(password2);
        ((CheckBox) activity.findViewById(R.id.account_rules)).setChecked(rules);
        activity.findViewById(R.id.account_submit).performClick();
    }

    @Test
    public void newEmailAccountIsCreatedAndTheMessageShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TablicaApplication.getInstance().getDataCache().openRegister(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        // Matching passwords and accepted rules, so the only thing the test checks is whether the
        // account was created.
        fill(activity, "samir@example.com", "secret9", "secret9", true);

        // Success swaps the form in the content container for a message fragment.
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MessageFragment);
        assertEquals("Check your inbox", ((TextView) activity.findViewById(R.id.message_title)).getText().toString());
        // The account works with the password just chosen.
        assertEquals("ok", ApiClient.getApi().login("samir@example.com", "secret9").getStatus());
    }

    @Test
    public void takenEmailAndBadFieldsAreShownOnTheForm() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText login = (EditText) activity.findViewById(R.id.account_login);

        // Three faults at once: an address the backend already knows, passwords that differ and
        // unchecked rules, so all three errors must show together.
        fill(activity, "omar@example.com", "secret9", "other99", false);

        Idle.until(() -> login.getError() != null);
        assertEquals("This e-mail is already registered", login.getError().toString());
        assertEquals("The passwords differ", ((EditText) activity.findViewById(R.id.account_password2)).getError().toString());
        assertEquals("Accept the terms of use", ((CheckBox) activity.findViewById(R.id.account_rules)).getError().toString());
        // The first password field is never flagged; the mismatch is reported on the second one
        // only.
        assertNull(((EditText) activity.findViewById(R.id.account_password)).getError());
    }

    @Test
    public void phoneRegistrationGivesTheLoginBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The phone screen is started for a result, so the caller can receive the login.
        PhoneRegisterActivity.start(main);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        PhoneRegisterActivity activity = Robolectric.buildActivity(PhoneRegisterActivity.class, intent).setup().get();

        fill(activity, "+201005550101", "secret9", "secret9", true);

        // Finishing is the signal that registration is complete.
        Idle.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The entered number comes back under "LOGIN".
        assertEquals("+201005550101", shadowOf(activity).getResultIntent().getStringExtra("LOGIN"));
        assertEquals("ok", ApiClient.getApi().phoneLogin("+201005550101", "secret9").getStatus());
    }
}
