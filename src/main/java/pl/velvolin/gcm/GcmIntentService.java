/*
 * Handles the push intents that GcmBroadcastReceiver forwards. It maps the "message" extra with
 * Jackson to a Notification and posts a notification for the "url" type. Without an external URL,
 * a tap opens a two-intent back stack ending at the answer page, and the answer is registered and
 * broadcast. With an external URL, a tap opens that URL, through UrlNotificationPassActivity when
 * an id is present. The wake lock is released on every path.
 */
package pl.velvolin.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;

import pl.velvolin.AppResources;
import pl.velvolin.activities.UrlNotificationPassActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.Notification;
import pl.velvolin.helpers.UrlParamHelper;
import pl.velvolin.helpers.managers.AnswerManager;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Null or empty extras skip all handling but still reach completeWakefulIntent below.
        if (extras != null && !extras.isEmpty()) {

            if (intent.getExtras().containsKey("message")) {
                // Any parse or display exception is caught and logged, so the wake lock release
                // still runs.
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    Notification notification = mapper.readValue(intent.getExtras().getString("message"), Notification.class);
                    // Types other than "url" are parsed and then dropped without showing anything.
                    if (notification.type != null && notification.type.equals("url")) {
                        showUrlNotification(notification.alert, notification.data);
                    }
                } catch (Exception e) {
                    Log.e("E", e.toString());
                }
            } else {
                TablicaApplication.getRequestHelper().logMessage("GCM Intent Service without Extras");
            }
        }
        // This releases the wake lock taken by startWakefulService in GcmBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Builds the tap target first, then posts a high-priority, auto-cancelling message
     * notification. The app name is the title and alert is both the short and the expanded text.
     */
    private void showUrlNotification(String alert, Notification.NotificationData data) {
        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = null;
        // The stack builder is only filled in the branch without an external URL. There the route
        // screen sits beneath the answer page, so Back from the answer returns to it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (data.externalUrl == null) {
            TablicaApplication application = TablicaApplication.getInstance();

            Intent myOLXIntent = application.getDataCache().createRouteIntent(getApplicationContext(), "ROUTE_TO_MY_OLX");
            stackBuilder.addNextIntent(myOLXIntent);

            // The answer URL is the account base, plus "myaccount/answer/", the header id and "/",
            // with query alog=autologin and the common params. For example, header id 42 gives
            // .../myaccount/answer/42/?alog=...
            Uri.Builder uriBuilder = Uri.parse(application.getAppConfig().getMyAccountUrl()).buildUpon();
            uriBuilder.appendEncodedPath("myaccount/answer/");
            uriBuilder.appendEncodedPath(data.headerId + "/");
            uriBuilder.appendQueryParameter("alog", data.autologin);
            UrlParamHelper.addCommonParams(uriBuilder);


            Intent answerIntent = application.getDataCache().createUrlIntent(getApplicationContext(), uriBuilder.build().toString());
            stackBuilder.addNextIntent(answerIntent);

            // The request code is the header id narrowed to int. A missing or non-numeric id
            // leaves 0, so all such notifications share one PendingIntent, and FLAG_UPDATE_CURRENT
            // overwrites its intents.
            int id = 0;
            try {
                id = (int) Long.parseLong(data.headerId);
            } catch (Exception ignored) {
            }
            contentIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

            // The answer is registered and the new-message broadcast sent only in this branch.
            AnswerManager.registerAnswer(data.headerId);
            broadcastNewMessage(data.headerId, data.lastAnswerId);
        } else {
            // The request code is the id's hashCode, so notifications with different ids keep
            // separate PendingIntents.
            if (data.id != null) {
                contentIntent =
                        PendingIntent.getActivity(this, data.id.hashCode(),
                                UrlNotificationPassActivity.createIntent(getApplicationContext(), data.externalUrl, data.id),
                                PendingIntent.FLAG_UPDATE_CURRENT);

            } else {
                // Without an id, the URL opens through a plain ACTION_VIEW with request code 0.
                // Consecutive notifications of this kind share and update one PendingIntent.
                Intent openUrlIntent = new Intent(Intent.ACTION_VIEW);
                openUrlIntent.setData(Uri.parse(data.externalUrl));
                contentIntent =
                        PendingIntent.getActivity(
                                this,
                                0,
                                openUrlIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
            }

        }

        // Nothing is posted unless a tap target was built.
        if (contentIntent != null) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(AppResources.DrawableResources.sys_icon)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                            .setColor(ContextCompat.getColor(this, AppResources.ColorResources.menubar_background))
                            .setContentTitle(getApplicationContext().getResources().getString(AppResources.StringResources.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(alert))
                            .setContentText(alert)
                            .setSound(sound)
                            .setAutoCancel(true);
            mBuilder.setContentIntent(contentIntent);

            // Tag and id default to "0" and 0 without a header id. Every such notification
            // then replaces the previous one.
            Pair<String, Integer> parsedValue = new Pair<>("0", 0);
            // A non-numeric header id makes parseNotificationId throw. The exception is caught in
            // onHandleIntent, so no notification is posted.
            if (StringUtils.isNotEmpty(data.headerId)) {
                parsedValue = parseNotificationId(data.headerId);
            }

            mNotificationManager.notify(parsedValue.first, parsedValue.second, mBuilder.build());
        }
    }

    /**
     * The tag keeps the original text and the id is its value narrowed to int. "42" gives ("42",
     * 42), and "5000000000" gives id 705032704 from its low 32 bits. Non-numeric text throws
     * NumberFormatException.
     */
    public static Pair<String, Integer> parseNotificationId(String notificationId) {
        int idAsInt = (int) Long.parseLong(notificationId);
        return new Pair<>(notificationId, idAsInt);
    }

    /**
     * Sends an implicit broadcast that any receiver of this action gets, carrying the conversation
     * id and last answer id as string extras.
     */
    public void broadcastNewMessage(String headerId, String lastAnswerId){
        Intent intent = new Intent();
        intent.setAction("pl.tablica.android.new_message");
        intent.putExtra("conversation_id", headerId);
        intent.putExtra("last_message_id", lastAnswerId);
        sendBroadcast(intent);
    }

}
