/*
 * Robolectric tests for the attachment screen. Files are fed in as picker results through
 * onActivityResult, then each is accepted or refused with a toast, and its row shows an upload
 * status. Done returns the sent files under "filesResult", and one test carries that list back
 * into the contact form and on to the backend. The backend is started once per class and shared by
 * every test. TestFiles is registered before each test, and process state is forgotten after each
 * one so no test inherits another's screens or caches.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.TestFiles;
import pl.velvolin.data.UploadingFile;
import pl.velvolin.fragments.ContactFragment;
import pl.velvolin.fragments.dialogs.simple.SimpleDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttachFilesActivityTest {

    /**
     * Shared by all tests in the class, so stored messages add up across tests and lookups must
     * filter by content.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @Before
    public void setUp() {
        TestFiles.register();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /**
     * Reads the status label of child i of the rows container; getChildAt gives null past the end,
     * so asking for a row that isn't there throws rather than returning an empty text.
     */
    private static String rowStatus(LinearLayout rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.status_text)).getText().toString();
    }

    /** Attach files from the contact form and send them with the message. */
    @Test
    public void twoFilesSentOneTooLargeRejected() throws Exception {
        // Reaches the contact form through the same router the app uses, so the attach screen is
        // opened with the intent the contact screen really builds.
        ContactActivity contact = ContactActivityTest.openFromRouter(ContactActivity.class, true, server.baseUrl() + "5004/");
        Idle.until(() -> contact.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ContactFragment);
        contact.findViewById(R.id.contact_attach).performClick();
        ShadowActivity.IntentForResult started = shadowOf(contact).getNextStartedActivityForResult();
        assertEquals(AttachFilesActivity.class.getName(), started.intent.getComponent().getClassName());

        // Builds the attach screen from the exact started intent, so any extras the contact screen
        // put on it are present.
        final AttachFilesActivity activity = Robolectric.buildActivity(AttachFilesActivity.class, started.intent).setup().get();
        final LinearLayout rows = (LinearLayout) activity.findViewById(R.id.attachmentRowsContainer);
        pick(activity, TestFiles.add("offer.pdf", "application/pdf", "pdf bytes".getBytes(), 9));
        pick(activity, TestFiles.add("notes.txt", "text/plain", "some notes".getBytes(), 10));
        // The size passed is 3000000, and this test expects that to be refused with the too-big
        // toast and given no row.
        pick(activity, TestFiles.add("archive.zip", "application/zip", new byte[16], 3000000L));
        Idle.until(() -> "The file is too big".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Three children but only two files: child 0 is not a file row, so the accepted files sit
        // at 1 and 2 and the rejected zip has none.
        Idle.until(() -> rows.getChildCount() == 3 && "Sent".equals(rowStatus(rows, 1)) && "Sent".equals(rowStatus(rows, 2)));
        activity.findViewById(R.id.doneButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<UploadingFile> sent = result.getParcelableArrayListExtra("filesResult");
        assertEquals(2, sent.size());

        ContactFragment form = (ContactFragment) contact.getSupportFragmentManager().findFragmentById(R.id.container);
        // Robolectric does not pass the attach screen's result back to the contact screen by
        // itself, so it is handed to the form directly.
        form.onActivityResult(9983, Activity.RESULT_OK, result);
        assertEquals("2 files attached", ((TextView) contact.findViewById(R.id.contact_attachments)).getText().toString());
        ((EditText) contact.findViewById(R.id.contact_message)).setText("Offer attached");
        ((EditText) contact.findViewById(R.id.contact_email)).setText("buyer@example.com");
        contact.findViewById(R.id.contact_send).performClick();
        // A successful send closes the contact screen, which is the signal that the backend call
        // has finished.
        Idle.until(contact::isFinishing);
        Map<String, Object> message = null;
        // The last message with the expected text wins, which allows for earlier messages left on
        // the shared backend.
        for (Map<String, Object> m : server.messagesFor("1002")) {
            if ("Offer attached".equals(m.get("text"))) message = m;
        }
        assertEquals(2, ((List<?>) message.get("attachments")).size());
    }

    @Test
    public void unsupportedTypeAndDuplicateAreRefused() throws Exception {
        // Opened without an intent, so these checks do not depend on the contact screen.
        AttachFilesActivity activity = Robolectric.buildActivity(AttachFilesActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.attachmentRowsContainer);
        pick(activity, TestFiles.add("setup.exe", "application/x-msdownload", new byte[4], 4));
        Idle.until(() -> "Files of type unknown are not supported".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Uri photo = TestFiles.add("photo.jpg", "image/jpeg", new byte[8], 3000000L);
        // The JPEG reports the same 3000000 size that got the zip refused, yet the row count below
        // expects it to be accepted.
        pick(activity, photo);
        // The same Uri is picked twice; the second pick must raise the duplicate toast and add no
        // row.
        pick(activity, photo);
        Idle.until(() -> "This file is already added".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Child 0 plus the single photo row; neither the exe nor the duplicate added one.
        assertEquals(2, rows.getChildCount());
    }

    /** A failed upload offers retry; Done then asks, and Accept leaves with the sent files only. */
    @Test
    public void notAllUploadedDialogAcceptLeavesWithSentFiles() throws Exception {
        final AttachFilesActivity activity = Robolectric.buildActivity(AttachFilesActivity.class).setup().get();
        final LinearLayout rows = (LinearLayout) activity.findViewById(R.id.attachmentRowsContainer);
        pick(activity, TestFiles.add("ok.txt", "text/plain", "fine".getBytes(), 4));
        // Null contents make this upload end as "Not sent", which is what brings up the retry
        // button.
        pick(activity, TestFiles.add("gone.txt", "text/plain", null, 4));
        Idle.until(() -> rows.getChildCount() == 3 && "Sent".equals(rowStatus(rows, 1)) && "Not sent".equals(rowStatus(rows, 2)));
        assertTrue(rows.getChildAt(2).findViewById(R.id.retryBtn).isShown());

        activity.findViewById(R.id.doneButton).performClick();
        // Runs the queued main-thread work so the dialog fragment is committed and can be found by
        // its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SimpleDialogFragment dialog = (SimpleDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tag_dialog_some_not_loaded");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // While the dialog is open the screen stays; only the positive button lets it finish.
        assertFalse(activity.isFinishing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        ArrayList<UploadingFile> sent = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("filesResult");
        // Only the uploaded file is returned; the failed one is left out of "filesResult".
        assertEquals(1, sent.size());
        assertEquals("ok.txt", sent.get(0).getFileName());
    }

    /** The gallery picker returns the photo tapped. */
    @Test
    public void galleryPickReturnsThePhoto() throws Exception {
        // Registers a media-store photo with id 42 so the gallery grid has exactly one entry.
        TestFiles.addPhoto(42, "/sdcard/DCIM/beach.jpg");
        AttachFilesActivity attach = Robolectric.buildActivity(AttachFilesActivity.class).setup().get();
        attach.openGallery();
        Intent next = shadowOf(attach).getNextStartedActivityForResult().intent;
        final PhotoChooseActivity activity = Robolectric.buildActivity(PhotoChooseActivity.class, next).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.photo_grid);
        Idle.until(() -> grid.getAdapter().getCount() == 1);

        // Clicks position 0 with id 42 and no view, so the chooser has to build its result from
        // the id.
        grid.performItemClick(null, 0, 42);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("/sdcard/DCIM/beach.jpg", result.getStringExtra("imagePath"));
        // The returned Uri is the external images content Uri with the clicked id 42 appended.
        assertEquals("content://media/external/images/media/42", result.getParcelableExtra("imageUri").toString());
    }

    /**
     * Delivers the Uri as if a picker had returned it, which skips the system chooser entirely.
     */
    private static void pick(AttachFilesActivity activity, Uri uri) {
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
