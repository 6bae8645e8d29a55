/*
 * Sends the link's URL data to the data cache's ad-contact screen. Any user id and e-mail in that
 * data reach the session when the object is built.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataUrl;

public class AdContactRedirection extends DeepLinkingBase {

    public AdContactRedirection(DeepLinkingDataUrl data) {
        super(data);
    }

    @Override
    public DeepLinkingDataUrl getData() {
        return (DeepLinkingDataUrl) data;
    }

    @Override
    public void redirect(Activity activity) {
        TablicaApplication.getInstance().getDataCache().openAdContact(activity, getData().getUrlData());
    }
}
