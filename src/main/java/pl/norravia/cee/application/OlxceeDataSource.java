/*
 * Routes the shared screen requests to this app's activities: settings for a result, feedback,
 * posting and editing an ad, and payment. Each method only forwards its arguments to the matching
 * activity's start helper.
 */
package pl.norravia.cee.application;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import pl.norravia.activities.FeedbackActivity;
import pl.norravia.activities.PostAdActivityMena;
import pl.norravia.activities.SelectPaymentMethodActivity;
import pl.norravia.activities.SettingsActivityMena;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.datasource.AdDataSource;

/**
 * The router with this app's own screens.
 */
public class OlxceeDataSource extends AdDataSource {

    @Override
    public void startForResult(Fragment fragment, int requestCode) {
        // The result comes back to the given fragment under requestCode, not to its activity.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SettingsActivityMena.class), requestCode);
    }

    @Override
    public void openFeedback(Activity activity) {
        FeedbackActivity.start(activity);
    }

    @Override
    public void openPostAd(Activity activity) {
        PostAdActivityMena.start(activity);
    }

    @Override
    public void openPostAd(Activity activity, String url) {
        // Only the category_id query parameter is passed on. For a url whose query has
        // category_id=5 the category is "5"; without the parameter it is null.
        PostAdActivityMena.startWithCategory(activity, Uri.parse(url).getQueryParameter("category_id"));
    }

    @Override
    public void openEditAd(Activity activity, String url) {
        PostAdActivityMena.startEdit(activity, url);
    }

    @Override
    public void startPayment(Activity activity, PaidPackage paidPackage, String adId, String phone) {
        SelectPaymentMethodActivity.start(activity, paidPackage, adId, phone);
    }
}
