package pl.velvolin.datasource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.velvolin.activities.AbuseActivity;
import pl.velvolin.activities.ContactActivity;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.PostAdActivity;
import pl.velvolin.activities.myadslists.DeactivateMyAdActivity;
import pl.velvolin.activities.myadslists.MyConversationActivity;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.activities.RegisterActivity;
import pl.velvolin.activities.RemindPasswordActivity;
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

    public void openDeactivateAd(Activity activity, String adId, String title, String alog) {
        DeactivateMyAdActivity.start(activity, adId, title, alog);
    }

    /**
     * One conversation, by its id and the link's autologin.
     */
    public void openAdAnswer(Activity activity, String conversationId, String alog) {
        MyConversationActivity.startFromActivity(activity, conversationId, alog);
    }

    /**
     * The conversation at the url (a notification's answer link).
     */
    public Intent createUrlIntent(Context context, String url) {
        return MyConversationActivity.createIntent(context, url);
    }

    /**
     * The main screen on the section of the route: "ROUTE_TO_MY_OLX" is the user's ads.
     */
    public Intent createRouteIntent(Context context, String route) {
        return MainActivity.createIntent(context, "ROUTE_TO_MY_OLX".equals(route) ? StartMode.MyOlx : StartMode.Home);
    }

    /**
     * The payment of a paid package for an ad; each app's router opens its own payment screen.
     */
    public void startPayment(Activity activity, PaidPackage paidPackage, String adId, String phone) {
    }

    public void openPostAd(Activity activity) {
        PostAdActivity.start(activity);
    }

    /**
     * The posting form filled with the ad at the edit url.
     */
    public void openEditAd(Activity activity, String url) {
        PostAdActivity.startEdit(activity, url);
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
