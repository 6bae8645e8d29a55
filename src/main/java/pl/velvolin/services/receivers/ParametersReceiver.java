/*
 * Relays ParametersService broadcasts to a FilterResultListener: ERROR passes the message to
 * onParametersError, and READY calls onParametersLoaded.
 */
package pl.velvolin.services.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.velvolin.interfaces.FilterResultListener;

public class ParametersReceiver extends BroadcastReceiver {

    protected FilterResultListener listener;

    public ParametersReceiver(FilterResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener the broadcast is ignored, and a status other than these two is ignored
        // too.
        if (this.listener != null) {
            if (intent.getStringExtra("status").equals("pl.tablica.ParametersService.ERROR")) {
                this.listener.onParametersError(intent.getStringExtra("error"));
            } else if (intent.getStringExtra("status").equals("pl.tablica.ParametersService.READY")) {
                listener.onParametersLoaded();
            }
        }
    }
}
