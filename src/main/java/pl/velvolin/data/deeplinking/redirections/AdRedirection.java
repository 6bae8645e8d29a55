/*
 * Opens an ad from the link's URL data. When no data was supplied, it shows a toast saying the ad
 * was removed instead.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.norravia.android.util.ToastUtil;
import pl.velvolin.R;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataUrl;

public class AdRedirection extends DeepLinkingBase {

    /**
     * Public key name "adUrl", kept with this redirection for code that passes the ad URL.
     */
    public static final String DEEP_LINKING_AD_URL = "adUrl";

    public AdRedirection(DeepLinkingDataUrl data) {
        super(data);
    }

    @Override
    public DeepLinkingDataUrl getData() {
        return (DeepLinkingDataUrl) data;
    }

    @Override
    public void redirect(Activity activity) {

        // The constructor accepts null data because the base skips session updates for null. Null
        // is the case that falls back to the toast.
        if (getData() != null) {
            TablicaApplication.getInstance().getDataCache().openAd(activity, getData().getUrlData());
        } else {
            ToastUtil.show(activity, R.string.deeplinking_ad_removed);
        }
    }
}
