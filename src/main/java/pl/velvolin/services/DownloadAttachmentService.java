/*
 * Downloads one attachment per intent on the IntentService worker thread. It shows a "downloading"
 * notification, opens a stream through ApiClient, and copies the stream to a uniquely named file
 * in the public Downloads directory. On success it updates the notification and registers the file
 * with DownloadManager; otherwise it cancels the notification and shows a toast. A ResultHolder
 * starts with success and is overwritten by whichever helper fails, and onHandleIntent reads only
 * its final code.
 */
package pl.velvolin.services;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationManagerCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FilenameUtils;

import pl.norravia.android.loaders.result.ResultHolder;
import pl.norravia.android.util.ToastUtil;
import pl.velvolin.R;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.DownloadAttachment;
import pl.velvolin.fragments.postad.PostAdStatus;
import pl.velvolin.helpers.MimeHelper;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.services.download.DownloadNotification;
import pl.velvolin.services.download.DownloadWriter;
import pl.velvolin.services.download.SavedFile;

/**
 * Intent service for downloading attachment
 */
public class DownloadAttachmentService extends IntentService {

    /**
     * The extra key must match the one read in onHandleIntent.
     */
    public static void start(Context context, DownloadAttachment downloadAttachment) {
        Intent intent = new Intent(context, DownloadAttachmentService.class);
        intent.putExtra("downloadAttachment", downloadAttachment);
        context.startService(intent);
    }

    public DownloadAttachmentService() {
        super(DownloadAttachmentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        DownloadAttachment downloadAttachment = intent.getParcelableExtra("downloadAttachment");
        // getName drops any directory parts, so "docs/report.pdf" becomes "report.pdf" with
        // extension "pdf".
        String fileName = new File(downloadAttachment.getFileName()).getName();
        String fileExtension = FilenameUtils.getExtension(fileName);

        // The attachment supplies its own notification id, so separate downloads update separate
        // notifications.
        DownloadNotification downloadNotification = new DownloadNotification(this, NotificationManagerCompat.from(this), downloadAttachment.getNotificationId());
        downloadNotification.showDownloading();

        // status codes: 1 - success, 2 - download error, 3 - saving error
        ResultHolder<PostAdStatus> resultHolder = new ResultHolder<>(); // set error in result holder for toasts
        resultHolder.result = new PostAdStatus(1); // default resultHolder

        InputStream inputStream = fetchStream(resultHolder, downloadAttachment);

        Uri fileUri = null;
        File finalFile = null;
        int fileSize = 0;

        // Saving is skipped when there is no stream, so the status stays whatever fetchStream
        // left.
        if (inputStream != null) {

            SavedFile savedFile = saveToFile(resultHolder, fileName, fileExtension, inputStream);

            if (savedFile != null) {
                finalFile = savedFile.getFile();
                fileSize = savedFile.getSize();
            }
        }


        int downloadStatus = resultHolder.result.getCode();
        if (downloadStatus == 1) {
            // A success code without a file only happens when the stream came back null without an
            // exception. The notification is then dropped, a generic error shown and nothing is
            // added to the downloads.
            if(finalFile != null) {
                fileUri = Uri.fromFile(finalFile);
                downloadNotification.showDownloaded(fileUri, fileName, fileExtension);
                addToDownloads(finalFile.getName(), fileExtension, fileSize);
            }
            else {
                downloadNotification.cancel();
                ToastUtil.show(this, R.string.error_default);
            }
        } else {
            showErrorToast(downloadStatus);
            downloadNotification.cancel();
        }

    }

    /**
     * Codes other than 2 and 3 show no toast here.
     */
    private void showErrorToast(int downloadStatus) {
        if (downloadStatus == 2) {
            ToastUtil.show(this, R.string.download_manager_download_error);
        } else if (downloadStatus == 3) {
            ToastUtil.show(this, R.string.download_manager_save_error);
        }
    }

    /**
     * Returns null and records status 2 and the exception when opening the stream throws.
     */
    private InputStream fetchStream(ResultHolder<PostAdStatus> holder, DownloadAttachment attachment) {
        InputStream inputStream = null;
        try {
            inputStream = ApiClient.getInstance().openStream(attachment.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            holder.exception = e;
            holder.result = new PostAdStatus(2);
        }
        return inputStream;
    }

    private SavedFile saveToFile(ResultHolder<PostAdStatus> holder, String fileName, String fileExtension, InputStream inputStream) {

        OutputStream outputStream = null;
        try {

            File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            downloadDirectory.mkdirs();

            File destinationFile = uniqueFile(downloadDirectory, fileName, fileExtension);
            // A name whose canonical parent is not the Downloads directory raises IOException,
            // which the catch below turns into status 3.
            File destinationParent = destinationFile.getCanonicalFile().getParentFile();
            if (destinationParent == null || !destinationParent.equals(downloadDirectory.getCanonicalFile())) {
                throw new IOException("Invalid file name: " + fileName);
            }
            DownloadWriter downloadWriter = new DownloadWriter(destinationFile);
            // The output stream is kept so the finally block can close it; the writer reports the
            // byte count used for the DownloadManager entry.
            outputStream = downloadWriter.write(inputStream);

            return new SavedFile(destinationFile, downloadWriter.getSize());

        } catch (Exception e) {
            e.printStackTrace();
            holder.exception = e;
            holder.result = new PostAdStatus(3);
        } finally {
            // Runs on both success and failure, and closes the input stream even when the write
            // threw.
            closeQuietly(inputStream, outputStream);
        }
        return null;

    }

    /**
     * Appends " (x)" until the name is free: if "report.pdf" exists, "report (1).pdf" is tried,
     * then "report (2).pdf", and so on.
     */
    private File uniqueFile(File downloadDirectory, String fileName, String fileExtension) {
        File destinationFile = new File(downloadDirectory, fileName);
        int x = 1;
        String baseName = FilenameUtils.getBaseName(fileName);
        while (destinationFile.exists()) { //while there is a file, we add (x) to the name
            String newFileName = new StringBuilder(baseName).append(" (").append(x).append(").").append(fileExtension).toString();
            destinationFile = new File(downloadDirectory, newFileName);
            x++;
        }
        return destinationFile;
    }

    /**
     * Each close is guarded on its own, so a failure closing the input still lets the output be
     * closed; failures are logged.
     */
    private void closeQuietly(InputStream inputStream, OutputStream outputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            TablicaApplication.getRequestHelper().logException(e);
            e.printStackTrace();
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            TablicaApplication.getRequestHelper().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the path from the same public Downloads directory used by saveToFile. The call
     * needs API 12 or higher, and failures are ignored because the file is already saved and the
     * notification already shown.
     */
    private void addToDownloads(String fileName, String extension, int fileSize) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            try {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
                downloadManager.addCompletedDownload(fileName, fileName, true, MimeHelper.getMimeType(extension), path, fileSize, false);
            } catch (Exception e) {
            }
        }
    }

}
