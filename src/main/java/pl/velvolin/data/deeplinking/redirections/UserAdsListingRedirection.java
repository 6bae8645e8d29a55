/*
 * Opens a user's ads listing. It combines the URL given at construction with the link's user id
 * through ApiClient, then passes the result to the data cache.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataUserAd;
import pl.velvolin.logic.ApiClient;

public class UserAdsListingRedirection extends DeepLinkingBase {

    /**
     * Base URL given at construction. The user id is not added to it until redirect runs.
     */
    private String url;

    public UserAdsListingRedirection(DeepLinkingDataUserAd data, String url) {
        super(data);
        this.url = url;
    }

    @Override
    public DeepLinkingDataUserAd getData() {
        return (DeepLinkingDataUserAd) data;
    }

    @Override
    public void redirect(Activity activity) {
        // This local variable shadows the field. this.url is the stored base, and the local holds
        // the finished URL built with the user id.
        String url = ApiClient.getInstance().buildUserAdsUrl(this.url, getData().getUserId());

        // The user id goes into both the URL and the separate last argument, and the second
        // argument is an empty string.
        TablicaApplication.getInstance().getDataCache().openUserAds(activity, "", url, getData().getUserId());
    }
}
