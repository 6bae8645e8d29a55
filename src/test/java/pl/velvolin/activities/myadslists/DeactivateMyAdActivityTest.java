/*
 * Tests DeactivateMyAdActivity, which the data cache's openDeactivateAd starts and which hosts a
 * DeactivateAdDialogFragment under the tag "dialog". `open` starts the screen, builds it from the
 * starter's recorded intent and waits until the dialog has its reasons, because they arrive from
 * the backend. The tests then press the dialog's buttons and check both whether the screen
 * finishes and where the ad ends up on the server.
 */
package pl.velvolin.activities.myadslists;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import pl.velvolin.fragments.dialogs.deactivate.DeactivateAdDialogFragment;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeactivateMyAdActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /** The screen as a link (or the my-ads list) starts it, once the reasons are shown. */
    private static DeactivateMyAdActivity open(String adId, String title, String alog) throws Exception {
        Activity starter = MyAccount.starter();
        // The last argument is the link's autologin value; the cancel test passes null because it
        // signs in first.
        TablicaApplication.getInstance().getDataCache().openDeactivateAd(starter, adId, title, alog);
        DeactivateMyAdActivity activity = Robolectric.buildActivity(DeactivateMyAdActivity.class,
                MyAccount.nextStarted(starter)).setup().get();
        RadioGroup reasons = (RadioGroup) dialog(activity).findViewById(R.id.deactivate_reasons);
        // The reasons' radio buttons are added only after the server answers; pressing a button
        // before that would test an empty dialog.
        Idle.until(() -> reasons.getChildCount() > 0);
        return activity;
    }

    private static AlertDialog dialog(DeactivateMyAdActivity activity) {
        // `findFragmentByTag` gives null if the fragment is not shown, and this call then fails
        // with a NullPointerException.
        return (AlertDialog) ((DeactivateAdDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
    }

    @Test
    public void aLinkDeactivatesTheAdWithTheChosenReasonAndItMovesToTheArchive() throws Exception {
        MyAccount.signOut();
        DeactivateMyAdActivity activity = open("5102", "Bookshelf, oak", MyAccount.ALOG);
        assertEquals("Bookshelf, oak", activity.getSupportActionBar().getSubtitle().toString());
        AlertDialog dialog = dialog(activity);

        // Pressing the positive button with no reason checked only shows a prompt in the dialog,
        // and the screen stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Choose why the ad ends",
                ((TextView) dialog.findViewById(R.id.deactivate_status)).getText().toString());
        assertFalse(activity.isFinishing());

        // With the second reason (index 1) checked, the same button sends the deactivation, and
        // the screen finishes once the server has answered.
        RadioGroup reasons = (RadioGroup) dialog.findViewById(R.id.deactivate_reasons);
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(activity::isFinishing);

        // The link's autologin left the user signed in.
        assertTrue(MyAccount.items(MyAccount.loadedList(Robolectric.buildActivity(ArchivedAdsList.class)
                .setup().get())).contains("Bookshelf, oak"));
    }

    @Test
    public void cancellingClosesTheScreenAndKeepsTheAdActive() throws Exception {
        MyAccount.signIn();
        DeactivateMyAdActivity activity = open("5101", "Desk lamp, brass", null);
        // The negative button closes the screen without deactivating, so the ad is still in the
        // first page of active ads.
        dialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Idle.until(activity::isFinishing);
        assertTrue(MyAccount.titles(ApiClient.getApi().getMyAdsList("active", 1).ads).contains("Desk lamp, brass"));
    }
}
