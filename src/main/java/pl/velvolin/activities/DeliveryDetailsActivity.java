/*
 * Opens a single-fragment screen showing a DeliveryDetailsFragment for a Delivery passed as the
 * "delivery" parcelable extra.
 */
package pl.velvolin.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.velvolin.AppResources;
import pl.velvolin.activities.settings.BaseBackActivity;
import pl.velvolin.data.delivery.Delivery;
import pl.velvolin.fragments.myaccount.DeliveryDetailsFragment;

public class DeliveryDetailsActivity extends BaseBackActivity {

    public static void start(Context context, Delivery delivery) {
        Intent intent = new Intent(context, DeliveryDetailsActivity.class);
        intent.putExtra("delivery", delivery);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return AppResources.string.delivery_details;
    }

    @Override
    protected Fragment createFragment() {
        // The extra is read back in the same form it was put in by start.
        return DeliveryDetailsFragment.newInstance(getIntent().getParcelableExtra("delivery"));
    }
}
