/*
 * Runs observed-search requests (add, remove, alarm on, alarm off) on the worker thread and
 * reports each outcome in a broadcast with action "pl.tablica.ObserveSearchService". Callers start
 * it through startWithParams or startWithId, which put the request code under "mode" plus optional
 * "params" and "id" extras. onHandleIntent picks a branch by that code, calls the repository from
 * ApiClient, and puts a READY or ERROR "status" on the result intent, with "error" holding the
 * failure message. Any mode other than 1001 to 1004 does nothing and sends no broadcast.
 */
package pl.velvolin.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import pl.velvolin.data.net.responses.ObservedSearchesResponse;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.data.api.ObservedSearchesRepository;

public class ObserveSearchService extends IntentService {

    public ObserveSearchService() {
        super("ObserveSearchService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // One result intent is shared by all branches, so only the extras the chosen branch puts
        // on it reach the receivers.
        Intent resultIntent = new Intent();
        resultIntent.setAction("pl.tablica.ObserveSearchService");

        ObservedSearchesRepository repo = ApiClient.getApi();
        // Mode 1001 adds a search. The unchecked cast of "params" fails with a ClassCastException
        // when the extra is not a map, and the catch below turns that into an ERROR broadcast.
        if (intent.getIntExtra("mode", 0) == 1001) {
            try {
                ObservedSearchesResponse response = repo.addObservedSearch((Map<String, String>) intent.getSerializableExtra("params"));

                // A null response sends no broadcast at all, so a listener waiting on this request
                // hears nothing.
                if (response != null) {
                    if (response.isSucceeded()) {
                        resultIntent.putExtra("status", "pl.tablica.ObserveSearchService.READY");
                    } else {
                        resultIntent.putExtra("status", "pl.tablica.ObserveSearchService.ERROR");
                        resultIntent.putExtra("error", response.getMessage());
                    }
                    sendBroadcast(resultIntent);
                }
            } catch (Exception e) {
                resultIntent.putExtra("status", "pl.tablica.ObserveSearchService.ERROR");
                resultIntent.putExtra("error", e.getMessage());
                sendBroadcast(resultIntent);
            }
        } else if (intent.getIntExtra("mode", 0) == 1002) {
            try {

                // A non-empty id wins over params. When neither is present nothing is removed, but
                // READY is still broadcast.
                if (intent.hasExtra("id") && !TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    repo.removeObservedSearchOfId(intent.getStringExtra("id"));
                } else if (intent.hasExtra("params")) {
                    repo.removeObservedSearch((Map<String, String>) intent.getSerializableExtra("params"));
                }

                resultIntent.putExtra("status", "pl.tablica.ObserveSearchService.READY");
                resultIntent.putExtra("id", intent.getStringExtra("id"));
                // The removal result is tagged 1005 rather than the request code 1002, so
                // receivers must match on 1005.
                resultIntent.putExtra("mode", 1005);
                sendBroadcast(resultIntent);
            } catch (Exception e) {
                resultIntent.putExtra("status", "pl.tablica.ObserveSearchService.ERROR");
                resultIntent.putExtra("error", e.getMessage());
                sendBroadcast(resultIntent);
            }
        } else if(intent.getIntExtra("mode", 0) == 1003) {
            try {

                // Modes 1003 and 1004 differ only in the alarm action passed here: on for 1003,
                // off for 1004.
                ApiClient.getApi().changeSearchAlarm(intent.getStringExtra("id"), "on");

                resultIntent.putExtra("status", "pl.tablica.ObserveSearchService.READY");
                resultIntent.putExtra("id", intent.getStringExtra("id"));
                // The request code is echoed back so a receiver can tell an alarm switched on
                // (1003) from one switched off (1004).
                resultIntent.putExtra("mode", 1003);
                sendBroadcast(resultIntent);
            } catch (Exception e) {
                resultIntent.putExtra("status", "pl.tablica.ObserveSearchService.ERROR");
                resultIntent.putExtra("error", e.getMessage());
                sendBroadcast(resultIntent);
            }
        } else if(intent.getIntExtra("mode", 0) == 1004) {
            try {

                ApiClient.getApi().changeSearchAlarm(intent.getStringExtra("id"), "off");

                resultIntent.putExtra("status", "pl.tablica.ObserveSearchService.READY");
                resultIntent.putExtra("id", intent.getStringExtra("id"));
                resultIntent.putExtra("mode", 1004);
                sendBroadcast(resultIntent);
            } catch (Exception e) {
                resultIntent.putExtra("status", "pl.tablica.ObserveSearchService.ERROR");
                resultIntent.putExtra("error", e.getMessage());
                sendBroadcast(resultIntent);
            }
        }
    }

    /**
     * HashMap is Serializable, which lets it travel as an intent extra and be cast back to Map in
     * onHandleIntent.
     */
    public static void startWithParams(Context context, int mode, HashMap<String, String> params, String id) {
        Intent intent = new Intent(context, ObserveSearchService.class);
        intent.putExtra("mode", mode);
        intent.putExtra("params", params);
        intent.putExtra("id", id);
        context.startService(intent);
    }

    /**
     * No "params" extra is set here, so a 1001 or 1002 request started this way reads null for it.
     */
    public static void startWithId(Context context, int mode, String id) {
        Intent intent = new Intent(context, ObserveSearchService.class);
        intent.putExtra("mode", mode);
        intent.putExtra("id", id);
        context.startService(intent);
    }

}
