/*
 * Starts PasswordChangedActivity directly with the deep link's URL. UrlParamHelper normalises the
 * URL first, the same way ChangeEmailRedirection does.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.activities.PasswordChangedActivity;
import pl.velvolin.data.deeplinking.data.DeepLinkingUrl;
import pl.velvolin.helpers.UrlParamHelper;

public class ChangePasswordRedirection extends DeepLinkingBase {
    public ChangePasswordRedirection(DeepLinkingUrl data) {
        super(data);
    }

    @Override
    public DeepLinkingUrl getData() {
        // The cast relies on the constructor having received a DeepLinkingUrl.
        return (DeepLinkingUrl) super.getData();
    }

    @Override
    public void redirect(Activity activity) {
        PasswordChangedActivity.start(activity, UrlParamHelper.normalizeUrl(getData().getUrl()));
    }
}
