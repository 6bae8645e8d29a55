/*
 * Shows and updates one notification for a single download, under a low-importance downloads
 * channel that the constructor creates on Android 8 and later. showDownloading() posts an
 * indeterminate progress entry the user cannot swipe away. showDownloaded() posts under the same
 * id, so it replaces that entry with one that opens the file when tapped. cancel() removes
 * whichever entry is shown.
 */
package pl.velvolin.services.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import pl.velvolin.R;
import pl.velvolin.helpers.MimeHelper;

/**
 * The notification of one attachment download: in progress, then done (a tap opens the file).
 */
public class DownloadNotification {
    private static final String CHANNEL_ID = "downloads";

    private final Context context;
    private final NotificationManagerCompat manager;
    private final int id;

    public DownloadNotification(Context context, NotificationManagerCompat manager, int id) {
        this.context = context;
        this.manager = manager;
        this.id = id;
        // Channels exist only from API 26; creating one that already exists is allowed, so every
        // instance may do it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager system = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            system.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.download_manager_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showDownloading() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.download_manager_downloading))
                .setProgress(0, 0, true)
                .setOngoing(true);
        manager.notify(id, builder.build());
    }

    public void showDownloaded(Uri fileUri, String fileName, String extension) {
        Intent open = new Intent(Intent.ACTION_VIEW);
        open.setDataAndType(fileUri, MimeHelper.getMimeType(extension));
        // NEW_TASK is needed because the activity is started from a notification, not from an
        // activity; the read grant lets the viewer app open the content URI.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The notification id doubles as the request code, so each download keeps its own tap
        // intent; FLAG_UPDATE_CURRENT refreshes an existing intent with the same code.
        PendingIntent tap = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context.getString(R.string.download_manager_downloaded))
                .setContentText(fileName)
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    public void cancel() {
        manager.cancel(id);
    }
}
