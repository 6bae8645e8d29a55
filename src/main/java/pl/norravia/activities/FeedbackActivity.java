/*
 * Collects a rating of one to three faces, a free text and an optional mobile number. It sends
 * them on a background thread, together with the stored user email, a device description and the
 * app version. selectRating sets the rating that the send and result steps share, and
 * onSendToOlxClicked refuses to send until a face is chosen. The network result comes back on the
 * UI thread, where onSent either re-enables sending with an error toast or shows the follow-up
 * button that fits the rating.
 */
package pl.norravia.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.olxmena.horizontal.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import pl.norravia.android.util.ToastUtil;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.helpers.Preferences;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.widgets.inputs.InputTextEdit;
import retrofit.RetrofitError;

/**
 * Feedback on the app: a face (1 sad, 2 neutral, 3 happy), a text and a mobile number go to the
 * server; then thanks, with the help page for an unhappy user or the store for a happy one.
 */
public class FeedbackActivity extends BaseActivity {

    ImageView mSadFace;
    ImageView mNeutralFace;
    ImageView mHappyFace;
    InputTextEdit mRateBody;
    InputTextEdit mMobileNumber;
    Button mSendToOlx;
    Button mThanksForFeedback;
    Button mNeedHelp;
    Button mAppStore;
    ProgressWheel mProgressBar;

    /**
     * Null until a face is picked, then "1", "2" or "3". onSent reads it again to choose the
     * follow-up button.
     */
    private String rating;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(R.string.feedback_title);
        mMobileNumber.setInputType(InputTextEdit.InputMethod.PHONE);
    }

    void selectRating(ImageView face) {
        // Any view other than the sad or neutral face counts as happy and gives "3".
        rating = face == mSadFace ? "1" : face == mNeutralFace ? "2" : "3";
        for (ImageView each : new ImageView[]{mSadFace, mNeutralFace, mHappyFace}) {
            each.setSelected(each == face);
            // Faces that were not chosen are dimmed to 40% opacity, and the chosen one stays fully
            // opaque.
            each.setAlpha(each == face ? 1f : 0.4f);
        }
    }

    void onSendToOlxClicked(View view) {
        if (rating == null) {
            ToastUtil.show(this, R.string.feedback_choose_rating);
            return;
        }
        final String email = Preferences.getString(this, "user_email");
        final String body = mRateBody.getValue();
        // Copied so the background thread sends the rating as it was at the tap, even if another
        // face is picked while the request runs.
        final String sentRating = rating;
        // Reads like "Android <release>, <manufacturer> <model>".
        final String device = "Android " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL;
        String mobile = mMobileNumber.getValue();
        // For example, version 3.2 with mobile 555 gives "3.2, mobile 555"; a null or empty number
        // adds nothing.
        final String app = TablicaApplication.getVersionName()
                + (mobile == null || mobile.isEmpty() ? "" : ", mobile " + mobile);
        // Disabled so a second tap can't send twice while the request runs. onSent turns it back
        // on only when sending failed.
        mSendToOlx.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response;
                try {
                    response = ApiClient.getApi().sendAppRate(email, body, sentRating, device, app);
                } catch (RetrofitError e) {
                    response = null;
                }
                final BaseResponse result = response;
                // Views may only be touched on the UI thread, so the result is posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSent(result);
                    }
                });
            }
        }).start();
    }

    private void onSent(BaseResponse response) {
        mProgressBar.setVisibility(View.GONE);
        if (response == null || !response.isSucceeded()) {
            mSendToOlx.setEnabled(true);
            // The server's own message wins; otherwise the generic send error is shown.
            ToastUtil.show(this, response != null && response.getMessage() != null
                    ? response.getMessage() : getString(R.string.feedback_send_error));
            return;
        }
        mSendToOlx.setVisibility(View.GONE);
        mThanksForFeedback.setVisibility(View.VISIBLE);
        // Ratings 1 and 2 get the help link, and rating 3 gets the store link.
        mNeedHelp.setVisibility("3".equals(rating) ? View.GONE : View.VISIBLE);
        mAppStore.setVisibility("3".equals(rating) ? View.VISIBLE : View.GONE);
    }

    void onHelpButtonClicked(View view) {
        String url = TablicaApplication.getInstance().getAppConfig().getBaseUrl() + "help/";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    void onRateAppClicked(View view) {
        // Opens the store page of this app's own package through the market scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
