/*
 * Opens the main screen through the data cache. It holds no deep-link data, so building it leaves
 * the session as it is.
 */
package pl.velvolin.data.deeplinking.redirections;

import android.app.Activity;

import pl.velvolin.application.TablicaApplication;

public class MainRedirection implements DeepLinkingRedirection {

    @Override
    public void redirect(Activity activity) {
        TablicaApplication.getInstance().getDataCache().openMain(activity);
    }
}
