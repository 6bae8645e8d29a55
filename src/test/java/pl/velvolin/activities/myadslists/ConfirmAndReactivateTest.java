/*
 * Robolectric tests for the screens that links about the user's ads open (confirm, reactivate) and
 * for a delivery's details, all run against a backend started once for the class. Each test lets
 * the code under test start a screen from a starter or main activity, takes that intent from the
 * starter's shadow, and builds the real activity from it, which is how the link would open it.
 * `result` then waits for the server's answer before the shown text is read. Later steps depend on
 * what earlier steps did on the server, so the order inside each test matters.
 */
package pl.velvolin.activities.myadslists;

import android.app.Activity;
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
import pl.velvolin.activities.ConfirmAdActivity;
import pl.velvolin.Idle;
import pl.velvolin.activities.DeliveryDetailsActivity;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.logic.StartMode;
import android.support.v7.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import pl.velvolin.activities.ReactivateAdActivity;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The screens of links about the user's ads (confirm, reactivate) and of a delivery.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmAndReactivateTest {

    /**
     * Runs once before any test of the class, so every test talks to the same backend and sees the
     * ad state earlier tests left.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, failing ones too.
        AppRestart.forgetProcessState();
    }

    /** The text the screen shows once the server has answered. */
    private static String result(Activity activity) throws Exception {
        // The progress view stays shown until the server answers; reading the text before it hides
        // would return whatever the layout starts with.
        Idle.until(() -> !activity.findViewById(R.id.link_result_progress).isShown());
        return ((TextView) activity.findViewById(R.id.link_result_text)).getText().toString();
    }

    @Test
    public void aConfirmationLinkConfirmsTheAdOnce() throws Exception {
        // Signed out, only the link's autologin value can make the request act for the seed user.
        MyAccount.signOut();
        Activity starter = MyAccount.starter();
        ConfirmAdActivity.startFromActivity(starter, "5106", MyAccount.ALOG);
        // startFromActivity only records an intent on the starter; building ConfirmAdActivity from
        // that intent is what runs the confirmation.
        assertEquals("Your ad has been confirmed", result(Robolectric.buildActivity(ConfirmAdActivity.class,
                MyAccount.nextStarted(starter)).setup().get()));

        // The same link for ad 5106 opened again: the first run already changed the ad on the
        // server, so the answer differs.
        ConfirmAdActivity.startFromActivity(starter, "5106", MyAccount.ALOG);
        assertEquals("The ad has already been confirmed", result(Robolectric.buildActivity(ConfirmAdActivity.class,
                MyAccount.nextStarted(starter)).setup().get()));
    }

    @Test
    public void aReactivationLinkMakesTheRemovedAdActiveAgain() throws Exception {
        MyAccount.signOut();
        Activity starter = MyAccount.starter();
        // Still signed out and with a token that is not the account's, the server refuses, and the
        // screen says so instead of reactivating.
        ReactivateAdActivity.start(starter, "5103", "wrong-token");
        assertEquals("Login required", result(Robolectric.buildActivity(ReactivateAdActivity.class,
                MyAccount.nextStarted(starter)).setup().get()));

        ReactivateAdActivity.start(starter, "5103", MyAccount.ALOG);
        assertEquals("Your ad is active again", result(Robolectric.buildActivity(ReactivateAdActivity.class,
                MyAccount.nextStarted(starter)).setup().get()));
        // This API call succeeds only because the autologin of the second link left the session
        // signed in; the ad must now be in the first page of active ads.
        assertTrue(MyAccount.titles(ApiClient.getApi().getMyAdsList("active", 1).ads).contains("Old armchair"));
    }

    @Test
    public void aDeliveryChosenInMyAccountShowsItsDetails() throws Exception {
        MyAccount.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), StartMode.MyOlx)).setup().get();
        // The deliveries entry loads its list and shows it in a dialog, so the test waits for a
        // dialog to appear before clicking its first row.
        main.findViewById(R.id.my_olx_deliveries).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Clicking the row starts DeliveryDetailsActivity from main, and that intent is taken and
        // built here.
        Activity activity = Robolectric.buildActivity(DeliveryDetailsActivity.class,
                MyAccount.nextStarted(main)).setup().get();
        assertEquals("Two-bedroom apartment in Hamra",
                ((TextView) activity.findViewById(R.id.delivery_title)).getText().toString());
        assertEquals("On its way", ((TextView) activity.findViewById(R.id.delivery_status)).getText().toString());
        // The price sits in a sub-layout, so its text_value is looked up inside delivery_price and
        // not in the whole screen.
        assertEquals("2,500 EGP", ((TextView) activity.findViewById(R.id.delivery_price)
                .findViewById(R.id.text_value)).getText().toString());
    }
}
