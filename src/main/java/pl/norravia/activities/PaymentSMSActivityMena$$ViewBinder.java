/*
 * Binds a payment activity to its layout. bind wraps the target in a ViewUnbinder, whose
 * constructor looks up nineteen views in the source by resource id and stores each one in a field
 * of the target, casting where a concrete widget type is needed. unbind later clears the same
 * nineteen fields and the stored target, so the two field lists must stay identical and the calls
 * must come in pairs.
 */
package pl.norravia.activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.olxmena.horizontal.R;

/**
 * T is bounded to the activity type so the assignments below compile against its package-visible
 * fields from within the same package.
 */
public class PaymentSMSActivityMena$$ViewBinder<T extends PaymentSMSActivityMena> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
      // Every lookup happens in the constructor, so a missing view fails at bind time instead of
      // on first use.
      return new ViewUnbinder<>(target, finder, source);
    }

    protected static class ViewUnbinder<T extends PaymentSMSActivityMena> implements Unbinder {
      /**
       * Held so unbind can reach the fields it must clear; it is set to null at the end of unbind.
       */
      protected T target;

      protected ViewUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // Each findRequired call carries a description that goes into the failure message when the
        // id is absent from source; the AsType form also checks the view's class, while
        // mLoadingIndicator and mStepOptions are plain View fields and need no cast.
        target.mButtonPay = finder.findRequiredViewAsType(source, R.id.button_pay, "field 'mButtonPay'", Button.class);
        target.mLayoutStep2 = finder.findRequiredViewAsType(source, R.id.layout_step2, "field 'mLayoutStep2'", LinearLayout.class);
        target.mLayoutStep1 = finder.findRequiredViewAsType(source, R.id.layout_step1, "field 'mLayoutStep1'", RelativeLayout.class);
        target.mTvStepDescription = finder.findRequiredViewAsType(source, R.id.payment_step_description, "field 'mTvStepDescription'", TextView.class);
        target.mLoadingIndicator = finder.findRequiredView(source, R.id.loadingLayout, "field 'mLoadingIndicator'");
        target.mStepOptions = finder.findRequiredView(source, R.id.redem_box, "field 'mStepOptions'");
        target.mTvLoadingText = finder.findRequiredViewAsType(source, R.id.loading_text, "field 'mTvLoadingText'", TextView.class);
        target.mEtPinCode = finder.findRequiredViewAsType(source, R.id.editTextPinCode, "field 'mEtPinCode'", EditText.class);
        target.mSpinnerOperators = finder.findRequiredViewAsType(source, R.id.spinner_operators, "field 'mSpinnerOperators'", Spinner.class);
        target.mInputPhone = finder.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
        target.mStep1Name = finder.findRequiredViewAsType(source, R.id.step1_desc, "field 'mStep1Name'", TextView.class);
        target.mStep1Number = finder.findRequiredViewAsType(source, R.id.step1_number, "field 'mStep1Number'", TextView.class);
        target.mStep2Name = finder.findRequiredViewAsType(source, R.id.step2_desc, "field 'mStep2Name'", TextView.class);
        target.mStep2Number = finder.findRequiredViewAsType(source, R.id.step2_number, "field 'mStep2Number'", TextView.class);
        target.mLayoutContainer = finder.findRequiredViewAsType(source, R.id.container, "field 'mLayoutContainer'", FrameLayout.class);
        target.mBumpUpName = finder.findRequiredViewAsType(source, R.id.bump_up_name, "field 'mBumpUpName'", TextView.class);
        target.mBumpUpDesc = finder.findRequiredViewAsType(source, R.id.bump_up_description, "field 'mBumpUpDesc'", TextView.class);
        target.mPrice = finder.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
        target.mResendCode = finder.findRequiredViewAsType(source, R.id.resend_code_textview, "field 'mResendCode'", TextView.class);
      }

      @Override
      public void unbind() {
        // Clearing each field lets the views be released with their layout; after this the
        // activity sees null in every bound field.
        target.mButtonPay = null;
        target.mLayoutStep2 = null;
        target.mLayoutStep1 = null;
        target.mTvStepDescription = null;
        target.mLoadingIndicator = null;
        target.mStepOptions = null;
        target.mTvLoadingText = null;
        target.mEtPinCode = null;
        target.mSpinnerOperators = null;
        target.mInputPhone = null;
        target.mStep1Name = null;
        target.mStep1Number = null;
        target.mStep2Name = null;
        target.mStep2Number = null;
        target.mLayoutContainer = null;
        target.mBumpUpName = null;
        target.mBumpUpDesc = null;
        target.mPrice = null;
        target.mResendCode = null;
        // Cleared last because every line above goes through target, so this instance serves a
        // single unbind.
        target = null;
      }
}
}
