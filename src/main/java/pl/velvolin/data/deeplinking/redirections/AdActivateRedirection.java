/*
 * Opens an ad by its id in the data cache's AD_ACTIVATE mode. The base constructor has already
 * stored the link's user fields in the session.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataAdIdAlog;
import pl.velvolin.enums.DeepLinkingType;

public class AdActivateRedirection extends AdIdAutoLoginDeepLinkBase {

    public AdActivateRedirection(DeepLinkingDataAdIdAlog data) {
        super(data);
    }

    @Override
    public void redirect(Activity activity) {
        TablicaApplication.getInstance().getDataCache().openAdOfType(activity, getData().getAdId(),
                DeepLinkingType.AD_ACTIVATE);
    }
}
