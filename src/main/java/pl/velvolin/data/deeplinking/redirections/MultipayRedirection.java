/*
 * Opens the data cache's multipay screen with the link's URL, the localised ad_details_highlight
 * string and a false flag.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.R;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingUrlAlog;

public class MultipayRedirection extends DeepLinkingBase {

    public MultipayRedirection(DeepLinkingUrlAlog data) {
        super(data);
    }

    @Override
    public DeepLinkingUrlAlog getData() {
        return (DeepLinkingUrlAlog) super.getData();
    }

    @Override
    public void redirect(Activity activity) {
        // The string resource is resolved from the activity passed in, so it follows that
        // activity's current locale.
        TablicaApplication.getInstance().getDataCache().openMultipay(activity,
                getData().getUrl(), activity.getString(R.string.ad_details_highlight), false);
    }
}
