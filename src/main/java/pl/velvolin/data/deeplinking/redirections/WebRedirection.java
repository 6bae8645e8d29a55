/*
 * Opens the URL given at construction in the data cache's web screen, with null as the third
 * argument. It holds no deep-link data, so it never touches the session.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;

public class WebRedirection implements DeepLinkingRedirection {

    /**
     * Protected, so subclasses can read or replace the target URL before redirect runs.
     */
    protected String url;

    public WebRedirection(String url) {
        this.url = url;
    }

    @Override
    public void redirect(Activity activity) {
        TablicaApplication.getInstance().getDataCache().openWeb(activity, url, null);
    }
}
