/*
 * Tests signing in from the drawer of MainActivity: validation errors, a wrong password, the
 * sign-in that opens My ads, signing in again after a restart, and, in a phone country,
 * registering and resetting a password by phone. Drawer entries are clicked while signed out, so
 * they start LoginActivity for a result. The test builds LoginActivity from that intent and hands
 * its result code back to main, and main then shows the section. The sub-screens LoginActivity
 * starts for a result are run the same way by `returnTo`.
 */
package pl.velvolin.activities.myadslists;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import pl.norravia.activities.SettingsActivityMena;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.LoginActivity;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.PhoneRegisterActivity;
import pl.velvolin.activities.PhoneRemindPasswordActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.fragments.myaccount.messages.MessagesFragment;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.services.StartupService;
import pl.velvolin.services.UserDetailsSyncIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Kept so a test can read the texts the backend sent to a phone number.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        // The default locale is set back to English after every test, so a locale set during one
        // test does not carry into the next.
        Locale.setDefault(Locale.ENGLISH);
        AppRestart.forgetProcessState();
    }

    /** Taps the drawer entry; the sign-in screen it opens while signed out. */
    private static Intent openFromDrawer(MainActivity main, int entry) {
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.drawer_menu_list);
        // A RecyclerView creates its child views only during layout; without measure and layout,
        // getChildAt would give null.
        menu.measure(0, 0);
        menu.layout(0, 0, 500, 1000);
        menu.getChildAt(entry).performClick();
        // While signed out, the entry starts the sign-in screen for a result, and that intent is
        // taken here.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private static void submit(Activity activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.account_login)).setText(login);
        ((EditText) activity.findViewById(R.id.account_password)).setText(password);
        activity.findViewById(R.id.account_submit).performClick();
    }

    /** Opens the screen the sign-in screen started for result, and brings its result back. */
    private static void returnTo(LoginActivity login, Class<? extends Activity> screen, String phone, String password)
            throws InterruptedException {
        // The registration or reminder screen that LoginActivity started for a result.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) activity.findViewById(R.id.account_password2)).setText(password);
        // Only the registration screen has a rules box that must be ticked.
        if (activity instanceof PhoneRegisterActivity) {
            ((CheckBox) activity.findViewById(R.id.account_rules)).setChecked(true);
        }
        submit(activity, phone, password);
        Idle.until(activity::isFinishing);
        // Passing the sub-screen's result intent back to LoginActivity makes it fill in the phone
        // number, as the phone test checks.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
    }

    @Test
    public void myAdsAsksToSignInThenListsTheUsersAds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entry index 2 of the drawer is the one whose section lists the user's ads.
        Intent intent = openFromDrawer(main, 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText password = (EditText) login.findViewById(R.id.account_password);

        // An empty login field is refused on the screen with a field error, before any request.
        submit(login, "", "secret4");
        assertEquals("Fill in this field", ((EditText) login.findViewById(R.id.account_login)).getError().toString());
        submit(login, "nadia@example.com", "wrong4");
        // The wrong-password error comes from the server, so the test waits for it.
        Idle.until(() -> password.getError() != null);
        assertEquals("Wrong e-mail/phone or password", password.getError().toString());
        submit(login, "nadia@example.com", "secret4");
        Idle.until(login::isFinishing);
        // A successful sign-in starts UserDetailsSyncIntentService.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().anyMatch(
                s -> s.getComponent().getClassName().equals(UserDetailsSyncIntentService.class.getName())));
        // Main gets only the result code; with it, main opens the section whose active-ads entry
        // the test waits for.
        shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), null);
        Idle.until(() -> main.findViewById(R.id.my_olx_active) != null);

        main.findViewById(R.id.my_olx_active).performClick();
        Activity list = Robolectric.buildActivity(MyAdsListActivity.class, MyAccount.nextStarted(main)).setup().get();
        assertEquals(MyAccount.titles(ApiClient.getApi().getMyAdsList("active", 1).ads),
                MyAccount.items(MyAccount.loadedList(list)));

        // After a restart the session is gone: the start's user sync finds it so, and My ads signs in again.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // The started services are cleared first so that runStarted runs only the sync this
        // restart starts.
        AppRestart.restart();
        Idle.runStarted(UserDetailsSyncIntentService.class);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent signIn = openFromDrawer(again, 2);
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        submit(second, "nadia@example.com", "secret4");
        Idle.until(second::isFinishing);
        shadowOf(again).receiveResult(signIn, shadowOf(second).getResultCode(), null);
        Idle.until(() -> again.findViewById(R.id.my_olx_active) != null);
    }

    @Test
    public void inThePhoneCountryRegisterAndRemindByPhoneThenSignIn() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivityMena.class).setup().get();
        // The country list must hold the "lb" entry with its server domain before the second
        // country row is tapped.
        Idle.until(() -> TablicaApplication.getInstance().getAppConfig().getCountries().get("lb")
                                           .serverDomain.endsWith("/lb/"));
        ((LinearLayout) settings.findViewById(R.id.settings_countries)).getChildAt(1).performClick();
        // Choosing a country starts StartupService, which is run here before MainActivity is built
        // for that country.
        Idle.runStarted(StartupService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In this country, drawer entry index 3 is the one that opens the messages section after
        // sign-in.
        Intent intent = openFromDrawer(main, 3);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText field = (EditText) login.findViewById(R.id.account_login);
        assertEquals("Phone number or e-mail", field.getHint().toString());

        login.findViewById(R.id.login_register).performClick();
        // Registration by phone returns, and the number comes back into the login field.
        returnTo(login, PhoneRegisterActivity.class, "+96170111222", "secret9");
        assertEquals("+96170111222", field.getText().toString());
        login.findViewById(R.id.login_forgot_password).performClick();
        // Password confirmation and password are empty here, and the reminder makes the backend
        // text a new password to the number.
        returnTo(login, PhoneRemindPasswordActivity.class, "+96170111222", "");
        List<String> sms = server.sentTo("+96170111222");
        String texted = sms.get(sms.size() - 1);
        // The password is the text after the first ": " in the last message: for "code: abc1",
        // indexOf gives 4, and substring(6) gives "abc1".
        submit(login, field.getText().toString(), texted.substring(texted.indexOf(": ") + 2));
        Idle.until(login::isFinishing);
        shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), null);
        // With the sign-in result, main shows the messages section for this entry.
        Idle.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MessagesFragment);
    }
}
