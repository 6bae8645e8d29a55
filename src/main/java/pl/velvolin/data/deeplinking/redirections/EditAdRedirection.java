/*
 * Builds an edit-ad web URL from the configured server address and opens it through the data
 * cache's edit-ad screen.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;
import android.net.Uri;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataAdIdAlog;
import pl.velvolin.helpers.UrlParamHelper;

public class EditAdRedirection extends AdIdAutoLoginDeepLinkBase {

    public EditAdRedirection(DeepLinkingDataAdIdAlog data) {
        super(data);
    }

    @Override
    public void redirect(Activity activity) {
        DeepLinkingDataAdIdAlog deepLinkData = getData();
        Uri.Builder urlBuilder = Uri.parse(TablicaApplication.getInstance().getAppConfig().getServerUrl()).buildUpon();
        // Encoded paths are appended as given. For ad id 123, the path gains adding/edit/123/ and
        // keeps its trailing slash.
        urlBuilder.appendEncodedPath("adding/edit/");
        urlBuilder.appendEncodedPath(deepLinkData.getAdId() + "/");
        // Unlike the path parts, the alog value is percent-encoded as a query parameter.
        urlBuilder.appendQueryParameter("alog", deepLinkData.getAlog());

        // addCommonParams returns the builder to use, so its result replaces urlBuilder before
        // build.
        urlBuilder = UrlParamHelper.addCommonParams(urlBuilder);

        TablicaApplication.getInstance().getDataCache().openEditAd(activity, urlBuilder.build().toString());
    }
}
