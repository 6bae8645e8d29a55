/*
 * Starts the app's screens for the rest of the code. Most methods hand straight to a static start
 * or createIntent method of the target activity, while openUserAds, openAd and openMyAnswers build
 * the intent and its extras themselves and openMyAccount builds a web address first. The create
 * methods only return an intent for the caller to launch. No state is held, so calls can come in
 * any order and from any activity.
 */
package pl.velvolin.datasource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import pl.velvolin.activities.AbuseActivity;
import pl.velvolin.activities.ContactActivity;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.PaymentWebActivity;
import pl.velvolin.activities.SingleAdActivity;
import pl.velvolin.activities.WebViewActivity;
import pl.velvolin.activities.myadslists.MyArchivedMessagesActivity;
import pl.velvolin.activities.myadslists.MyReceivedMessagesActivity;
import pl.velvolin.activities.myadslists.MySentMessagesActivity;
import pl.velvolin.activities.PostAdActivity;
import pl.velvolin.activities.myadslists.DeactivateMyAdActivity;
import pl.velvolin.activities.myadslists.MyConversationActivity;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.activities.RegisterActivity;
import pl.velvolin.activities.RemindPasswordActivity;
import pl.velvolin.activities.UserAdsActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.enums.DeepLinkingType;
import pl.velvolin.enums.MessageType;
import pl.velvolin.helpers.UrlParamHelper;
import pl.velvolin.logic.StartMode;

/**
 * The app's router: every screen is opened through it.
 */
public class AdDataSource {

    public void openMain(Activity activity) {
        MainActivity.start(activity, StartMode.Home);
    }

    public void openAdsListing(Activity activity) {
        // Same main screen as openMain, opened in the Ads mode instead of Home.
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
     * The app feedback screen; each app's router opens its own.
     */
    public void openFeedback(Activity activity) {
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
        // Returns an intent without starting it; the caller decides how to launch it.
        return MyConversationActivity.createIntent(context, url);
    }

    /**
     * The main screen on the section of the route: "ROUTE_TO_MY_OLX" is the user's ads.
     */
    public Intent createRouteIntent(Context context, String route) {
        // The comparison runs on the constant, so a null route is allowed and, like any other
        // value, opens Home; only an exact, case-sensitive match with the route constant picks the
        // MyOlx mode.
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
        // Starts the same screen as openNewPassword.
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
        // The values travel as intent extras under the keys userName, userUrl and userId, so the
        // receiving screen has to read the same keys.
        Intent intent = new Intent(activity, UserAdsActivity.class);
        intent.putExtra("userName", name);
        intent.putExtra("userUrl", url);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    public void openAd(Activity activity, String url) {
        // Opens the ad as someone else's, with myOwn false.
        openAd(activity, url, false);
    }

    /**
     * The ad at the url; myOwn shows it as one of the user's own.
     */
    public void openAd(Activity activity, String url, boolean myOwn) {
        activity.startActivity(new Intent(activity, SingleAdActivity.class).putExtra("adUri", url).putExtra("myOwn", myOwn));
    }

    /**
     * The ad with the action of its link (refresh, activate).
     */
    public void openAdOfType(Activity activity, String adId, DeepLinkingType type) {
        SingleAdActivity.start(activity, adId, type);
    }

    /**
     * The posting form for the category that the url's "category_id" names.
     */
    public void openPostAd(Activity activity, String url) {
        // Uri.parse reads the query string; without a category_id parameter getQueryParameter
        // gives null, which is passed on as the category. For example a url ending in
        // ?category_id=25 passes "25".
        PostAdActivity.startForCategory(activity, Uri.parse(url).getQueryParameter("category_id"));
    }

    /**
     * The message box of the type, signed in by the link's autologin.
     */
    public void openMyAnswers(Activity activity, String alog, MessageType type) {
        // SENT and ARCHIVE pick their own boxes; RECEIVED, a null type and anything else fall to
        // the received box. The autologin travels under the extra key autologin.
        Class<?> box = type == MessageType.SENT ? MySentMessagesActivity.class
                : type == MessageType.ARCHIVE ? MyArchivedMessagesActivity.class : MyReceivedMessagesActivity.class;
        activity.startActivity(new Intent(activity, box).putExtra("autologin", alog));
    }

    /**
     * The payment page at the url; posted when the ad was just posted.
     */
    public void openMultipay(Activity activity, String url, String title, boolean posted) {
        PaymentWebActivity.start(activity, url, title, posted);
    }

    /**
     * The account's page, signed in by the autologin when there is one.
     */
    public void openMyAccount(Context context, String alog) {
        // The address starts from the account url of the app config and gets the path myaccount/
        // appended without encoding; alog becomes a query parameter only when it is not null.
        Uri.Builder url = Uri.parse(TablicaApplication.getInstance().getAppConfig().getMyAccountUrl()).buildUpon()
                .appendEncodedPath("myaccount/");
        if (alog != null) {
            url.appendQueryParameter("alog", alog);
        }
        // UrlParamHelper adds its shared parameters to the builder before the string is built; the
        // page title comes from the my_account string resource.
        WebViewActivity.start(context, UrlParamHelper.addCommonParams(url).build().toString(), context.getString(pl.velvolin.R.string.my_account));
    }

    /**
     * The page in the app; title null keeps the app's name.
     */
    public void openWeb(Activity activity, String url, String title) {
        WebViewActivity.start(activity, url, title);
    }
}
