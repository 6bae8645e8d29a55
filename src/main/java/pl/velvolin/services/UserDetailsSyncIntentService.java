package pl.velvolin.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import pl.velvolin.data.net.responses.MyOlxCountersResponse;
import pl.velvolin.data.net.responses.ObservedAdsResponse;
import pl.velvolin.helpers.managers.ObservedAdsManager;
import pl.velvolin.helpers.managers.ObservedSearchesCounter;
import pl.velvolin.helpers.managers.UnConfirmAdsManager;
import pl.velvolin.helpers.managers.UserSession;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;

public class UserDetailsSyncIntentService extends IntentService {

    public UserDetailsSyncIntentService() {
        super("UserDetailsSyncIntentService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, UserDetailsSyncIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Other errors are dropped silently. Observed ads are written before the session, so a failure
        // there leaves the login and numeric id unchanged.
        try {
            MyOlxCountersResponse myOlxCountersResponse = ApiClient.getApi().getMyOlxCounters();
            if ("login_required".equals(myOlxCountersResponse.errorKey)) {
                // The session did not outlive the restart: My ads and Messages lead to sign-in again.
                CategoryTreeStore.setUserLoggedIn(false);
                return;
            }
            ObservedAdsResponse observed = ApiClient.getApi().getObservedAdsCounters();
            handleObservedAds(observed);
            UnConfirmAdsManager.instance.setCounter(myOlxCountersResponse.unconfirmedAdsNo);
            UserSession.setLogin(myOlxCountersResponse.login);
            UserSession.setNumericUserId(myOlxCountersResponse.numericUserId);
        } catch (Exception e) {
        }
    }

    /**
     * countsData must be non-null. Otherwise the ids are already saved when the exception is
     * thrown and the count is not.
     */
    private void handleObservedAds(ObservedAdsResponse response) {
        ObservedAdsManager.setObservedAdsIds(response.observedAdsIds);
        ObservedSearchesCounter.setCount(response.countsData.searchesCount);
    }

}
