/*
 * Starts EmailChangedActivity directly with the deep link's URL. UrlParamHelper normalises the URL
 * before it is handed to the activity.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.activities.EmailChangedActivity;
import pl.velvolin.data.deeplinking.data.DeepLinkingUrl;
import pl.velvolin.helpers.UrlParamHelper;

public class ChangeEmailRedirection extends DeepLinkingBase {
    public ChangeEmailRedirection(DeepLinkingUrl data) {
        super(data);
    }

    @Override
    public DeepLinkingUrl getData() {
        // The cast relies on the constructor having received a DeepLinkingUrl.
        return (DeepLinkingUrl) super.getData();
    }

    @Override
    public void redirect(Activity activity) {
        EmailChangedActivity.start(activity, UrlParamHelper.normalizeUrl(getData().getUrl()));
    }
}
