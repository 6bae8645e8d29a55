/*
 * Turns the two observed-ad broadcasts into calls on an ObservedAdListener. register() listens for
 * both actions on the given Context, and unregister() must be called on that same Context when the
 * owner goes away. onReceive() reports a state change with the ad id and the added flag, and
 * anything else as an error. The error's message comes from a text extra or from a serialized
 * exception.
 */
package pl.velvolin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears ObserveAdIntentService's outcome: the changed observed state of an ad, or its error.
 */
public class ObservedAdReceiver extends BroadcastReceiver {

    public static final String ACTION_CHANGED = "pl.velvolin.ad_observed_changed";
    public static final String ACTION_ERROR = "pl.velvolin.ad_observed_changed_error";

    public interface ObservedAdListener {
        void onObservedStateChanged(String adId, boolean added);

        void onError(String message);
    }

    private final ObservedAdListener listener;

    public ObservedAdReceiver(ObservedAdListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ACTION_CHANGED);
        filter.addAction(ACTION_ERROR);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than ACTION_CHANGED is handled as an error, since only the two actions
        // are registered.
        if (ACTION_CHANGED.equals(intent.getAction())) {
            listener.onObservedStateChanged(intent.getStringExtra("changed_ad_id"),
                    intent.getBooleanExtra("isAddedToObserved", false));
        } else if (intent.hasExtra("error_message")) {
            listener.onError(intent.getStringExtra("error_message"));
        } else {
            Exception e = (Exception) intent.getSerializableExtra("exception");
            listener.onError(e == null ? null : e.getMessage());
        }
    }
}
