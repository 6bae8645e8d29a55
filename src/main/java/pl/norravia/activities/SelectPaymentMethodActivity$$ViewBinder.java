/*
 * Binds SelectPaymentMethodActivity's two payment option layouts by id on bind, and clears them
 * and the target on unbind. Both are required, so a missing view fails at bind time.
 */
package pl.norravia.activities;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.olxmena.horizontal.R;

public class SelectPaymentMethodActivity$$ViewBinder<T extends SelectPaymentMethodActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binder<>(target, finder, source);
  }

  protected static class Binder<T extends SelectPaymentMethodActivity> implements Unbinder {
    protected T target;

    protected Binder(T target, Finder finder, Object source) {
      this.target = target;

      target.mBtTpay = finder.findRequiredViewAsType(source, R.id.bt_tpay, "field 'mBtTpay'", LinearLayout.class);
      target.mBtCreditCard = finder.findRequiredViewAsType(source, R.id.bt_credit_card, "field 'mBtCreditCard'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      target.mBtTpay = null;
      target.mBtCreditCard = null;
      target = null;
    }
  }
}
