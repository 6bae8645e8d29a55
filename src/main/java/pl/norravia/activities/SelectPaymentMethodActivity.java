/*
 * Lets the user choose between two payment paths for a paid package. Each path opens its own
 * activity with data taken from this activity's intent. A page view is recorded once the views are
 * set up.
 */
package pl.norravia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.olxmena.horizontal.R;

import pl.velvolin.activities.BaseActivity;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.tracker.trackers.pages.PaymentMethodTracker;

public class SelectPaymentMethodActivity extends BaseActivity {

    @BindView(R.id.bt_tpay)
    LinearLayout mBtTpay;
    @BindView(R.id.bt_credit_card)
    LinearLayout mBtCreditCard;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a context that is not an
     * activity.
     */
    public static void start(Context context, PaidPackage paidPackage, String adId, String phone) {
        Intent intent = new Intent(context, SelectPaymentMethodActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ad_id", adId);
        intent.putExtra("phone", phone);
        intent.putExtra("package_data", paidPackage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_payment_method);
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // After onBackPressed, control still falls through to the superclass result
                // instead of returning true.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViews() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.select_payment_method);
        final PaidPackage paidPackage = (PaidPackage) getIntent().getSerializableExtra("package_data");
        // ad_id and phone were put as Strings, so reading them as Serializable and casting gives
        // the same values.
        final String adId = (String) getIntent().getSerializableExtra("ad_id");
        final String phone = (String) getIntent().getSerializableExtra("phone");

        // set click listeners
        mBtTpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first option passes the package, ad id and phone to the SMS payment
                // activity.
                PaymentSMSActivityMena.start(getBaseContext(), paidPackage, adId, phone);
            }
        });
        mBtCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The credit card path passes no phone. It reads the ad id from the intent again,
                // which gives the same value as adId above.
                String adId = getIntent().getStringExtra("ad_id");
                PaymentCreditCardActivity.start(getBaseContext(), paidPackage, adId);
            }
        });

        // Tracked every time onCreate runs, including after recreation.
        new PaymentMethodTracker().track(getBaseContext());
    }
    
}
