/*
 * Sits in front of PlushReceiver, passing only intents that PushIntentFilter accepts to the base
 * receiver. Its callbacks log each push lifecycle step and pass it to Ninja.b under the tags
 * "pushRcv", "pushOpn" or "pushDis", together with fields from the push.
 */
package pl.velvolin.gcm.urbanairship;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.naspers.clm.jninja.Ninja;
import com.naspers.plush.receivers.PlushReceiver;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

public class UAIntentReceiver extends PlushReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents the filter rejects are dropped here; GcmBroadcastReceiver forwards those to
        // GcmIntentService instead.
        if (PushIntentFilter.accepts(intent)) {
            super.onReceive(context, intent);
        }
    }

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {

        // The channel id goes to Ninja.b first, then the "UAReg" tag.
        Ninja.b("channel", channelId);
        Ninja.b("UAReg");

        Log.d("UAIntentReceiver", "Channel registration updated. Channel Id:" + channelId + ".");
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        Log.d("UAIntentReceiver", "Channel registration failed.");
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, int notificationId) {
        Log.d("UAIntentReceiver", "Received push notification. Alert: "
                + message.getAlert() + ". Notification ID: " + notificationId);

        sendPushEvent("pushRcv", message);
    }

    @Override
    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {
        Log.d("UAIntentReceiver", "User clicked notification. Alert: " + message.getAlert());

        sendPushEvent("pushOpn", message);

        // Both open callbacks return false, reporting that this receiver did not itself handle the
        // open.
        return false;
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground) {
        Log.d("UAIntentReceiver", "User clicked notification button. Button ID: " + buttonId
                + " Alert: " + message.getAlert());

        // Button opens pass the button id first, then the same fields as a plain open under
        // "pushOpn".
        Ninja.b("btn", buttonId);

        sendPushEvent("pushOpn", message);

        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context, PushMessage message, int notificationId) {
        Log.d("UAIntentReceiver",
                "Notification dismissed. Alert: " + message.getAlert() + ". Notification ID: " + notificationId);

        sendPushEvent("pushDis", message);
    }

    /**
     * Passes five key/value pairs to Ninja.b, taken from the push bundle, the send id and the push
     * manager's user-notification setting. The event tag comes last. Keys missing from the bundle
     * give null values.
     */
    private void sendPushEvent(String ninjaEvent, PushMessage message) {
        Ninja.b("pushType", message.getPushBundle().getString("pushType"));
        Ninja.b("silent", message.getPushBundle().getString("silent"));
        Ninja.b("pushId", message.getSendId());
        Ninja.b("channel", message.getPushBundle().getString("com.urbanairship.push.APID"));
        Ninja.b("pushEnb", String.valueOf(UAirship.shared().getPushManager().getUserNotificationsEnabled()));
        Ninja.b(ninjaEvent);
    }
}
