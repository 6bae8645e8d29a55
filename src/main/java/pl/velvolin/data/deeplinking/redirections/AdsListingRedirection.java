/*
 * Turns a listing deep link into a search. It stores the link's query params and then opens the
 * ads listing from the data cache.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataAdListing;
import pl.velvolin.logic.QueryParamBuilder;

public class AdsListingRedirection extends DeepLinkingBase {


    public AdsListingRedirection(DeepLinkingDataAdListing data) {
        super(data);
    }

    @Override
    public DeepLinkingDataAdListing getData() {
        return (DeepLinkingDataAdListing) data;
    }

    @Override
    public void redirect(Activity activity) {
        // The params are saved first, so they are already stored when the listing is opened on the
        // next line.
        QueryParamBuilder.saveParams(activity, getData().getParams());

        TablicaApplication.getInstance().getDataCache().openAdsListing(activity);
    }
}
