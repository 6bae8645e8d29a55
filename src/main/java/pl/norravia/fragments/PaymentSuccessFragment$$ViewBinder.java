/*
 * Binds four views of the payment success layout to PaymentSuccessFragment's fields on bind, and
 * clears them again on unbind.
 */
package pl.norravia.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.olxmena.horizontal.R;

/**
 * Butter Knife binder for PaymentSuccessFragment.
 */
public class PaymentSuccessFragment$$ViewBinder<T extends PaymentSuccessFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PaymentSuccessViewHolder<>(target, finder, source);
    }

    protected static class PaymentSuccessViewHolder<T extends PaymentSuccessFragment> implements Unbinder {
        protected T target;

        protected PaymentSuccessViewHolder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws if the id is absent or the view has another type; the
            // quoted field name appears in that error.
            target.mBackHP = finder.findRequiredViewAsType(source, R.id.backToHP, "field 'mBackHP'", TextView.class);
            target.bottomMessage = finder.findRequiredViewAsType(source, R.id.text_success_payment_package, "field 'bottomMessage'", TextView.class);
            target.mSuccessMessage = finder.findRequiredViewAsType(source, R.id.secondary_text, "field 'mSuccessMessage'", TextView.class);
            target.mImage = finder.findRequiredViewAsType(source, R.id.image_success_payment_package, "field 'mImage'", ImageView.class);
        }

        @Override
        public void unbind() {
            // Drops the view references so the fragment stops holding them. A second unbind throws
            // NullPointerException, because target is null after the first.
            target.mBackHP = null;
            target.bottomMessage = null;
            target.mSuccessMessage = null;
            target.mImage = null;
            target = null;
        }
    }
}
