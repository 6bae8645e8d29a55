/*
 * Starts ConfirmAdActivity directly, without going through the data cache, using the ad id and
 * alog from the deep link.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.activities.ConfirmAdActivity;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataAdIdAlog;

public class AdConfirmRedirection extends AdIdAutoLoginDeepLinkBase {

    public AdConfirmRedirection(DeepLinkingDataAdIdAlog data) {
        super(data);
    }

    @Override
    public void redirect(Activity activity) {
        ConfirmAdActivity.startFromActivity(activity, getData().getAdId(), getData().getAlog());
    }
}
