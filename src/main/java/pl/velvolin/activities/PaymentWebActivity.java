/*
 * Shows a payment page in WebViewActivity's screen, with PaymentWebFragment as the page and its
 * outcome arriving through ResultListener. Besides the base class's address and title extras,
 * start adds whether an ad was just posted, and onCreate turns that flag into the tracked page
 * type.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import pl.norravia.android.util.ToastUtil;
import pl.velvolin.R;
import pl.velvolin.fragments.web.PaymentWebFragment;
import pl.velvolin.tracker.trackers.pages.PaymentMultipayTrackPage;

/**
 * The payment provider's page; its answer closes the screen with a message.
 */
public class PaymentWebActivity extends WebViewActivity implements PaymentWebFragment.ResultListener {

    private static final String EXTRA_POSTED = "posted";

    /**
     * posted: the ad was just posted.
     */
    public static void start(Context context, String url, String title, boolean posted) {
        context.startActivity(new Intent(context, PaymentWebActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_POSTED, posted));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, re-creation included; a missing extra counts as not posted.
        new PaymentMultipayTrackPage(getIntent().getBooleanExtra(EXTRA_POSTED, false)
                ? PaymentMultipayTrackPage.Type.Posted : PaymentMultipayTrackPage.Type.None).track(this);
    }

    @Override
    protected Fragment createFragment() {
        return PaymentWebFragment.newInstance(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onPaymentSucceeded() {
        ToastUtil.show(this, R.string.payment_web_success);
        // Set before finish so the result reaches a caller that started this screen for one.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onPaymentFailed(String error, String description) {
        ToastUtil.show(this, description != null ? description : getString(R.string.payment_web_failed));
        // No result is set, so such a caller gets the default RESULT_CANCELED.
        finish();
    }
}
