/*
 * Opens the deactivate-ad screen with the ad id, title and alog. DeactivateAdRedirection makes the
 * same call, so both link types lead to one screen.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingAdIdTitle;

public class AdRemoveRedirection extends AdIdAutoLoginDeepLinkBase {

    public AdRemoveRedirection(DeepLinkingAdIdTitle data) { super(data); }

    /**
     * Narrows further to DeepLinkingAdIdTitle, which also carries the ad title needed below.
     */
    @Override
    public DeepLinkingAdIdTitle getData() {
        return (DeepLinkingAdIdTitle) super.getData();
    }


    @Override
    public void redirect(Activity activity) {
        TablicaApplication.getInstance().getDataCache().openDeactivateAd(activity, getData().getAdId(), getData().getTitle(), getData().getAlog());
    }
}
