/*
 * Uploads a text file to the test backend, then runs DownloadAttachmentService to save it into the
 * public Downloads folder. A second download with the same name must get a numbered name, and the
 * notification must show the attachment's name. A failing download must show an error toast and
 * leave neither a file nor a notification. Each download starts the service through its static
 * helper, then picks the matching started intent and handles it synchronously.
 */
package pl.velvolin.services;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.TestBackend;
import pl.velvolin.data.Attachment;
import pl.velvolin.data.DownloadAttachment;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadAttachmentServiceTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    private static void download(DownloadAttachment attachment) {
        Context context = RuntimeEnvironment.getApplication();
        DownloadAttachmentService.start(context, attachment);
        Intent intent;
        // Other started services may be queued ahead of this one, so intents are skipped until one
        // names DownloadAttachmentService.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!DownloadAttachmentService.class.getName().equals(intent.getComponent().getClassName()));
        // Handling the intent on the test thread means the file has been written by the time
        // download returns.
        Robolectric.buildIntentService(DownloadAttachmentService.class, intent).handleIntent();
    }

    @Test
    public void twoDownloadsGetUniqueNamesInDownloads() throws Exception {
        byte[] content = "price list".getBytes(StandardCharsets.UTF_8);
        // The upload sends the name both as its own body part and as a plain argument; the url of
        // the returned Attachment is what both downloads fetch.
        Attachment uploaded = ApiClient.getApi().uploadAttachment2(RequestBody.create(MediaType.parse("text/plain"), "prices.txt"),
                MultipartBody.Part.createFormData("file", "prices.txt", RequestBody.create(MediaType.parse("text/plain"), content)),
                "prices.txt");

        // The third argument is the notification id; the second download's notification is later
        // found under 8.
        download(new DownloadAttachment(uploaded.url, "prices.txt", 7));
        download(new DownloadAttachment(uploaded.url, "prices.txt", 8));

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals("price list", new String(Files.readAllBytes(new File(downloads, "prices.txt").toPath()), StandardCharsets.UTF_8));
        // The second save found prices.txt taken and inserted " (1)" before the extension.
        assertEquals("price list", new String(Files.readAllBytes(new File(downloads, "prices (1).txt").toPath()), StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification text is the attachment's given name, prices.txt, not the renamed file.
        assertEquals("prices.txt", shadowOf(notifications).getNotification(8).extras.getString("android.text"));
    }

    @Test
    public void missingAttachmentShowsTheDownloadError() throws Exception {
        // The base URL comes from TestBackend, and the path names an attachment that the backend
        // cannot serve.
        download(new DownloadAttachment(TestBackend.start().baseUrl() + "attachments/none/1/", "gone.pdf", 9));

        // The error toast is shown asynchronously, so the test polls for it.
        Idle.until(() -> "The file could not be downloaded".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A failed download must leave no notification under its id, 9.
        assertEquals(null, shadowOf(notifications).getNotification(9));
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "gone.pdf").exists());
    }
}
