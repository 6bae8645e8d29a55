/*
 * Flips an ad's observed state on the server on the IntentService worker thread, asking for the
 * opposite of the ad's current isObserved flag. A successful response updates the stored observed
 * ad ids, when counts are present, and sends the "changed" broadcast. A failed response or a
 * RetrofitError sends the error broadcast instead, carrying either the server message or the
 * exception. A null response sends nothing.
 */
package pl.velvolin.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import pl.norravia.android.loaders.result.ResultHolder;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.net.responses.ObservedAdsResponse;
import pl.velvolin.helpers.managers.ObservedAdsManager;
import pl.velvolin.logic.ApiClient;

import retrofit.RetrofitError;

/**
 * Observe ad intent service
 */
public class ObserveAdIntentService extends IntentService {
    public ObserveAdIntentService() {
        super("ObserveAdIntentService");
    }

    /**
     * The ad is passed as a Parcelable extra whose key must match the one read in onHandleIntent.
     */
    public static void start(Context context, Ad advert){
        Intent intent = new Intent(context, ObserveAdIntentService.class);
        intent.putExtra("advert_param", advert);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Ad advert = intent.getParcelableExtra("advert_param");
        // True means the ad is being added to the observed list, false means it is being removed.
        boolean isAddedToObserved = !advert.isObserved;

        ResultHolder<ObservedAdsResponse> resultHolder = new ResultHolder<>(); // set error in result holder for toasts

            try {
                resultHolder.result = ApiClient.getInstance()
                        .setAdObserved(isAddedToObserved, advert.id);

                if (resultHolder.result == null) {
                    // no response, nothing to notify
                } else if (resultHolder.result.isSucceeded()) { // response is OK
                    // Observed ids are replaced only when the response includes counts data; the
                    // broadcast is sent either way.
                    if(resultHolder.result.countsData != null) {
                        ObservedAdsManager.setObservedAdsIds(resultHolder.result.observedAdsIds);
                    }

                    //notify
                    broadcastChanged(isAddedToObserved, advert.id);
                } else {
                    String message = resultHolder.result.message;
                    broadcastErrorMessage(message, isAddedToObserved, advert.id);
                }

            } catch (RetrofitError e) {
                // The RetrofitError is rewrapped as a plain Exception with the same message and
                // cause before being put into the broadcast.
                resultHolder.exception = new Exception(e.getMessage(), e.getCause());
                broadcastError((Exception) resultHolder.exception, isAddedToObserved, advert.id);
            }
    }

    private void broadcastChanged(boolean isAddedToObserved, String changedAdId) {
        Intent intent = new Intent();
        intent.setAction("pl.velvolin.ad_observed_changed");
        intent.putExtra("isAddedToObserved", isAddedToObserved);
        intent.putExtra("changed_ad_id", changedAdId);
        sendBroadcast(intent);
    }

    /**
     * Both error broadcasts share one action; receivers tell them apart by the "exception" or
     * "error_message" extra.
     */
    private void broadcastError(Exception e, boolean isAddedToObserved, String changedAdId) {
        Intent intent = new Intent();
        intent.setAction("pl.velvolin.ad_observed_changed_error");
        intent.putExtra("isAddedToObserved", isAddedToObserved);
        intent.putExtra("changed_ad_id", changedAdId);
        intent.putExtra("exception", e);
        sendBroadcast(intent);
    }

    private void broadcastErrorMessage(String errorMessage, boolean isAddedToObserved, String changedAdId) {
        Intent intent = new Intent();
        intent.setAction("pl.velvolin.ad_observed_changed_error");
        intent.putExtra("isAddedToObserved", isAddedToObserved);
        intent.putExtra("changed_ad_id", changedAdId);
        intent.putExtra("error_message", errorMessage);
        sendBroadcast(intent);
    }
}
