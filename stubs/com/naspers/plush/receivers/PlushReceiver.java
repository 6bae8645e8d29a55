// Stand-in for the Plush SDK's push receiver (shrunk callback names kept as the app overrides
// them); no push service runs here, so it calls none of them.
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
    protected abstract void a(Context context, String channelId);

    /** Channel registration failed. */
    protected abstract void a(Context context);

    /** Push received. */
    protected abstract void a(Context context, PushMessage message, int notificationId);

    /** Notification opened. */
    protected abstract boolean b(Context context, PushMessage message, int notificationId);

    /** Notification button tapped. */
    protected abstract boolean a(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground);

    /** Notification dismissed. */
    protected abstract void c(Context context, PushMessage message, int notificationId);
}
