/*
 * Binds ProductDetailActivity's three annotated view fields by id when bind runs. On unbind it
 * clears them and the binder's own reference. Each lookup is required, so a missing id or a view
 * of the wrong type fails at bind time with the field name in the message.
 */
package pl.norravia.activities;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.olxmena.horizontal.R;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binder<>(target, finder, source);
  }

  protected static class Binder<T extends ProductDetailActivity> implements Unbinder {
    protected T target;

    protected Binder(T target, Finder finder, Object source) {
      this.target = target;

      target.mListPackages = finder.findRequiredViewAsType(source, R.id.list_packages, "field 'mListPackages'", ListView.class);
      target.mDescription = finder.findRequiredViewAsType(source, R.id.desc_package, "field 'mDescription'", TextView.class);
      target.mImage = finder.findRequiredViewAsType(source, R.id.image_package, "field 'mImage'", ImageView.class);
    }

    @Override
    public void unbind() {
      target.mListPackages = null;
      target.mDescription = null;
      target.mImage = null;
      target = null;
    }
  }
}
