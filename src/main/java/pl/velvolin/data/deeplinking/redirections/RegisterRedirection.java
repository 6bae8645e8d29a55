/*
 * Opens the registration screen through the data cache, passing nothing from the link except the
 * activity. The link's user id and e-mail reach the session when the redirection is built.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.deeplinking.data.DeepLinkingUrl;

public class RegisterRedirection extends DeepLinkingBase {
    public RegisterRedirection(DeepLinkingUrl data) { super(data); }

    @Override
    public DeepLinkingUrl getData() {
        return (DeepLinkingUrl) data;
    }

    @Override
    public void redirect(Activity activity) {
        getData().getUrl();
        TablicaApplication.getInstance().getDataCache().openRegister(activity);
    }
}
