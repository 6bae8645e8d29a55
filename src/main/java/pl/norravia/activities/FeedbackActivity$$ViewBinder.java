/*
 * Connects FeedbackActivity's fields and click handlers to its layout views through ButterKnife.
 * bind creates a FeedbackViewBinding, which looks up each required view in the source, casts it
 * and assigns it to the activity's field. It also attaches debounced listeners that call back into
 * the activity. All three face images call selectRating, while the send, help and rate buttons
 * each call their own handler. The returned Unbinder undoes this: unbind removes every listener
 * and clears the activity fields.
 */
package pl.norravia.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.olxmena.horizontal.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import pl.velvolin.widgets.inputs.InputTextEdit;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {

    protected static class FeedbackViewBinding<T extends FeedbackActivity> implements Unbinder {
        protected T target;
        /**
         * Only views that got a click listener are kept here, so unbind can detach their
         * listeners; views without listeners are only stored on the target.
         */
        private View btnRateOnAppStore;
        private View btnSendToOlx;
        private View mBtnHappyFace;
        private View mBtnNeedHelp;
        private View mBtnNeutralFace;
        private View mBtnSadFace;

        /**
         * Runs all lookups at once, in layout order. A required view that is missing stops the
         * binding with an error naming the field and method it was meant for.
         */
        protected FeedbackViewBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // The description string only appears in the error message when the lookup fails.
            View view = finder.findRequiredView(source, R.id.btn_sad_face, "field 'mSadFace' and method 'selectRating'");
            target.mSadFace = (ImageView) finder.castView(view, R.id.btn_sad_face, "field 'mSadFace'");
            this.mBtnSadFace = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    // The clicked view is cast back to ImageView, so selectRating learns which
                    // face was tapped from the view it receives.
                    target.selectRating((ImageView) finder.castParam(clicked, "doClick", 0, "selectRating", 0));
                }
            });
            view = finder.findRequiredView(source, R.id.btn_neutral_face, "field 'mNeutralFace' and method 'selectRating'");
            target.mNeutralFace = (ImageView) finder.castView(view, R.id.btn_neutral_face, "field 'mNeutralFace'");
            this.mBtnNeutralFace = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.selectRating((ImageView) finder.castParam(clicked, "doClick", 0, "selectRating", 0));
                }
            });
            view = finder.findRequiredView(source, R.id.btn_happy_face, "field 'mHappyFace' and method 'selectRating'");
            target.mHappyFace = (ImageView) finder.castView(view, R.id.btn_happy_face, "field 'mHappyFace'");
            this.mBtnHappyFace = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.selectRating((ImageView) finder.castParam(clicked, "doClick", 0, "selectRating", 0));
                }
            });
            // These views need no click handler, so they are looked up directly as their target
            // type and are not kept in the binding.
            target.mRateBody = finder.findRequiredViewAsType(source, R.id.rate_body, "field 'mRateBody'", InputTextEdit.class);
            target.mMobileNumber = finder.findRequiredViewAsType(source, R.id.feedback_mobile_number, "field 'mMobileNumber'", InputTextEdit.class);
            view = finder.findRequiredView(source, R.id.btn_send_to_olx, "field 'mSendToOlx' and method 'onSendToOlxClicked'");
            target.mSendToOlx = (Button) finder.castView(view, R.id.btn_send_to_olx, "field 'mSendToOlx'");
            this.btnSendToOlx = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    // Unlike the face images, the button handlers receive the clicked View uncast.
                    target.onSendToOlxClicked(clicked);
                }
            });
            target.mThanksForFeedback = finder.findRequiredViewAsType(source, R.id.btn_thanks_for_feedback, "field 'mThanksForFeedback'", Button.class);
            view = finder.findRequiredView(source, R.id.btn_need_help, "field 'mNeedHelp' and method 'onHelpButtonClicked'");
            target.mNeedHelp = (Button) finder.castView(view, R.id.btn_need_help, "field 'mNeedHelp'");
            this.mBtnNeedHelp = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onHelpButtonClicked(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_rate_on_app_store, "field 'mAppStore' and method 'onRateAppClicked'");
            target.mAppStore = (Button) finder.castView(view, R.id.btn_rate_on_app_store, "field 'mAppStore'");
            this.btnRateOnAppStore = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onRateAppClicked(clicked);
                }
            });
            target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressWheel.class);
        }

        @Override
        public void unbind() {
            // Detaches the six stored listeners so the views no longer call into the activity
            // after unbinding.
            for (View view : new View[]{mBtnSadFace, mBtnNeutralFace, mBtnHappyFace, btnSendToOlx, mBtnNeedHelp, btnRateOnAppStore}) {
                view.setOnClickListener(null);
            }
            // Every field set in the constructor is cleared here, including the listener-less
            // ones.
            target.mSadFace = null;
            target.mNeutralFace = null;
            target.mHappyFace = null;
            target.mRateBody = null;
            target.mMobileNumber = null;
            target.mSendToOlx = null;
            target.mThanksForFeedback = null;
            target.mNeedHelp = null;
            target.mAppStore = null;
            target.mProgressBar = null;
            // Dropping the target reference finishes the release; the binding is not meant to be
            // used after this.
            target = null;
        }
    }

    /**
     * Builds a new binding for each call, and that binding fills in the target straight away.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FeedbackViewBinding<>(target, finder, source);
    }
}
