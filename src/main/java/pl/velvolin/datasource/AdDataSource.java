package pl.velvolin.datasource;

import android.app.Activity;
import android.support.v4.app.Fragment;

import pl.velvolin.activities.AbuseActivity;
import pl.velvolin.activities.ContactActivity;
import pl.velvolin.activities.MainActivity;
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

    /**
     * The contact form of the ad at the url.
     */
    public void openAdContact(Activity activity, String url) {
        ContactActivity.start(activity, url);
    }

    /**
     * The report form of the ad at the url.
     */
    public void openAdAbuse(Activity activity, String url) {
        AbuseActivity.startForUrl(activity, url);
    }
}
