/*
 * Opens the my-account screen through the data cache and passes the alog from the autologin data.
 * The base constructor has already stored the user id and e-mail.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingAutologinData;

public class MyAccountRedirection extends AutologinDeepLinkBase {

    public MyAccountRedirection(DeepLinkingAutologinData data) {
        super(data);
    }

    @Override
    public void redirect(Activity activity) {
        TablicaApplication.getInstance().getDataCache().openMyAccount(activity, getData().getAlog());
    }
}
