/*
 * Binds a receiver to one action on the app-local broadcast bus. register and unregister add and
 * remove it, send posts an intent to all local receivers, and onReceive hands each delivery to
 * onBroadcast.
 */
package pl.norravia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Listens, inside the app, to one broadcast action while registered.
 */
public abstract class ActionBroadcastReceiver extends BroadcastReceiver {
    private final String action;

    public ActionBroadcastReceiver(String action) {
        this.action = action;
    }

    public void register(Context context) {
        // Each register call should be paired with unregister from the same lifecycle, or the
        // manager keeps a reference to this receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(action));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    /**
     * Sends the broadcast these receivers hear.
     */
    public static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onBroadcast(context, intent);
    }

    public abstract void onBroadcast(Context context, Intent intent);
}
