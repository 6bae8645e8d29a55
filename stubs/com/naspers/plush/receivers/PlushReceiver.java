// Stand-in for the Plush SDK's push receiver, with the push callbacks under Urban Airship's receiver
// names; no push service runs here, so it calls none of them.
package com.naspers.plush.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.PushMessage;

public abstract class PlushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** Channel registered. */
    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    /** Channel registration failed. */
    protected abstract void onChannelRegistrationFailed(Context context);

    /** Push received. */
    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    /** Notification opened. */
    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    /** Notification button tapped. */
    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground);

    /** Notification dismissed. */
    protected abstract void onNotificationDismissed(Context context, PushMessage message, int notificationId);
}
