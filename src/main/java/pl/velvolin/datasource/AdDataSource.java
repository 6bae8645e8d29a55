package pl.velvolin.datasource;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.UserAdsActivity;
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

    public void openMyObserved(Activity activity) {
        MainActivity.start(activity, StartMode.Observed);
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
     * The seller's other ads: url is the listing the server gives for them, name the title.
     */
    public void openUserAds(Activity activity, String name, String url, String userId) {
        Intent intent = new Intent(activity, UserAdsActivity.class);
        intent.putExtra("userName", name);
        intent.putExtra("userUrl", url);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }
}
