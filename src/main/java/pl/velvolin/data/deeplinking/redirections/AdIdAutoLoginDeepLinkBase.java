/*
 * Narrows the autologin base to ad-id-and-alog data, so subclasses can read getAdId and getAlog.
 * Its own redirect does nothing, and the redirections in this package override it.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.data.deeplinking.data.DeepLinkingDataAdIdAlog;

public abstract class AdIdAutoLoginDeepLinkBase extends AutologinDeepLinkBase {


    public AdIdAutoLoginDeepLinkBase(DeepLinkingDataAdIdAlog data) {
        super(data);
    }

    @Override
    public DeepLinkingDataAdIdAlog getData() {
        return (DeepLinkingDataAdIdAlog) super.getData();
    }

    @Override
    public void redirect(Activity activity) {

    }
}
