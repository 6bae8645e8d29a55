/*
 * Chooses which notification factory the shared push manager uses for each incoming push intent,
 * and updates the badge count from the JSON in the "message" extra. Intents that PushIntentFilter
 * does not accept are forwarded to GcmIntentService under a wake lock, StartupService is started,
 * and the result code is set to OK.
 */
package pl.velvolin.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.naspers.plush.c.a_2;
import com.urbanairship.UAirship;

import org.json.JSONException;
import org.json.JSONObject;

import pl.velvolin.AppResources;
import pl.velvolin.adapters.badge.BadgeCounter;
import pl.velvolin.gcm.urbanairship.PushIntentFilter;
import pl.velvolin.gcm.urbanairship.UrlPushNotification;
import pl.velvolin.helpers.AppLog;
import pl.velvolin.services.BadgesController;
import pl.velvolin.services.StartupService;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // A plush launch is detected by one extras key. Plush launches get the a_2 factory and all
        // others get a UrlPushNotification with the launcher icon. The factory stays set on the
        // shared push manager until the next receive replaces it.
        if (isPlushLaunch(intent)) {
            UAirship.shared().getPushManager().setNotificationFactory(new a_2(context));
        } else {
            // The badge count is only updated when a "message" extra is present.
            String message = intent.getExtras().getString("message");
            if (message != null) {
                updateBadgeCount(message);
            }

            UrlPushNotification urlPushHandler = new UrlPushNotification(context);
            urlPushHandler.setIcon(AppResources.MipmapResources.ic_launcher);
            UAirship.shared().getPushManager().setNotificationFactory(urlPushHandler);
        }

        // Intents the filter accepts are left to UAIntentReceiver, which passes only those on. The
        // two receivers split incoming pushes between them.
        if (!PushIntentFilter.accepts(intent)) {
            ComponentName comp = new ComponentName(context.getPackageName(),
                    GcmIntentService.class.getName());
            // The wake lock taken here is held until GcmIntentService calls completeWakefulIntent.
            startWakefulService(context, intent.setComponent(comp));
            StartupService.start(context);
            setResultCode(Activity.RESULT_OK);
        }
    }

    /**
     * A JSON error or a count that is not a number leaves both the stored badge count and the
     * listeners untouched, because it is thrown before either is updated.
     */
    private void updateBadgeCount(String jsonString) {
        try {
            // "data" is read as a string and parsed a second time, so it may hold nested JSON
            // text. A count given as 3 or as "3" both yield 3.
            JSONObject rootNode = new JSONObject(jsonString);
            JSONObject dataNode = new JSONObject(rootNode.getString("data"));
            int count = Integer.valueOf(dataNode.getString("count"));

            BadgeCounter.setCount(count);
            BadgesController.instance.notifyListeners(count);
        } catch (JSONException | NumberFormatException e) {
            AppLog.error("GcmBroadcastReceiver", e.toString());
        }
    }

    /**
     * Only the presence of the launch-package key matters, not its value. A null intent counts as
     * not a plush launch.
     */
    protected boolean isPlushLaunch(Intent intent) {
        if (intent != null) {
            return intent.getExtras().containsKey("com.naspers.plush.launchpackage");
        }

        return false;
    }
}
