/*
 * Loads the parameter definitions once per process and tells registered receivers about it with
 * broadcasts of action "pl.tablica.ParametersService". register attaches a receiver and starts the
 * service only when the parameters controller still holds nothing and the service is not already
 * running. onHandleIntent loads through ParametersLoader, then broadcasts READY or, on failure,
 * ERROR with the exception message. unregister detaches the receiver.
 */
package pl.velvolin.services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.helpers.ServiceHelper;
import pl.velvolin.helpers.cache.ParametersCache;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.logic.ParametersLoader;
import pl.velvolin.services.receivers.ParametersReceiver;

public class ParametersService extends IntentService {

    public ParametersService() {
        super("ParametersService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent intentStatus = new Intent("pl.tablica.ParametersService");
        // The cache key includes the current parameters version, so each version's definitions are
        // cached under their own entry.
        String cacheKey = "parametersDefinitions" + CategoryTreeStore.getParametersVersion();

        try {
            // When parameters are already present, no broadcast is sent, so callers should check
            // the controller themselves before waiting for READY.
            if (TablicaApplication.getParametersController().getParameters() == null) {
                ParametersLoader.load(getBaseContext());

                intentStatus.putExtra("status", "pl.tablica.ParametersService.READY");
                getBaseContext().sendBroadcast(intentStatus);
            }
        } catch (Exception e) {
            // A failed load drops the cached definitions stored under the current version before
            // reporting ERROR.
            ParametersCache.clear(getBaseContext(), cacheKey);
            intentStatus.putExtra("status", "pl.tablica.ParametersService.ERROR");
            intentStatus.putExtra("error", e.getMessage());
            getBaseContext().sendBroadcast(intentStatus);
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, ParametersService.class);
        context.startService(intent);
    }

    public static void register(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(
                receiver,
                new IntentFilter("pl.tablica.ParametersService")
        );

        // The running-service check keeps several screens that register at the same time from
        // queuing duplicate loads.
        if (TablicaApplication.getParametersController().getParameters() == null &&
                !ServiceHelper.isServiceRunning(context, "ParametersService")) {
            Intent intent = new Intent(context, ParametersService.class);
            context.startService(intent);
        }
    }

    /**
     * ParametersReceiver is a BroadcastReceiver, so this overload behaves exactly like the one
     * above. The static type of the argument picks which one is called.
     */
    public static void register(Context context, ParametersReceiver receiver) {
        context.registerReceiver(
                receiver,
                new IntentFilter("pl.tablica.ParametersService")
        );

        if (TablicaApplication.getParametersController().getParameters() == null &&
                !ServiceHelper.isServiceRunning(context, "ParametersService")) {
            Intent intent = new Intent(context, ParametersService.class);
            context.startService(intent);
        }
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered, so a repeated
     * or unmatched unregister is ignored here.
     */
    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    public static void unregister(Context context, ParametersReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

}
