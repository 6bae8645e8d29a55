package pl.velvolin.datasource;

import android.app.Activity;
import android.support.v4.app.Fragment;

import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.RegisterActivity;
import pl.velvolin.activities.RemindPasswordActivity;
import pl.velvolin.logic.StartMode;

/**
 * The app's router: every screen is opened through it.
 */
public class AdDataSource {

    public void openMain(Activity activity) {
        MainActivity.start(activity, StartMode.Home);
    }

    public void openAdsListing(Activity activity) {
        MainActivity.start(activity, StartMode.Ads);
    }

    /**
     * The way home from the menu's header.
     */
    public void start(Activity activity) {
        openMain(activity);
    }

    /**
     * The settings, reported back to the fragment under the request code; each app's router
     * opens its own settings screen.
     */
    public void startForResult(Fragment fragment, int requestCode) {
    }

    public void openRegister(Activity activity) {
        RegisterActivity.start(activity);
    }

    public void openNewPassword(Activity activity) {
        RemindPasswordActivity.start(activity);
    }

    /**
     * The screen that mails the user a link into the account.
     */
    public void openActivateMail(Activity activity) {
        RemindPasswordActivity.start(activity);
    }
}
