/*
 * Starts ReactivateAdActivity directly, without the data cache, using the ad id and alog carried
 * by the deep link.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.activities.ReactivateAdActivity;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataAdIdAlog;

public class AdReactivateRedirection extends AdIdAutoLoginDeepLinkBase {

    public AdReactivateRedirection(DeepLinkingDataAdIdAlog data) {
        super(data);
    }

    @Override
    public void redirect(Activity activity) {
        ReactivateAdActivity.start(activity, getData().getAdId(), getData().getAlog());
    }
}
