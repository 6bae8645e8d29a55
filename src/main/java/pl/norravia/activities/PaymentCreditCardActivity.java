/*
 * Takes card details, turns them into a token through CheckoutKit, opens a card payment session
 * for the package and ad passed to start, and pays that session with the token. The work runs on a
 * plain background thread. Every outcome is reduced to one error string or null and handed to
 * onPaid on the UI thread. Null means the payment went through, and the form is replaced by the
 * success fragment; otherwise the error is shown and the user can try again.
 */
package pl.norravia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.olxmena.horizontal.R;

import java.io.IOException;

import pl.norravia.fragments.PaymentSuccessFragment;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.checkout.CheckoutKit;
import pl.velvolin.data.config.PaymentOption;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.data.net.responses.SessionResponse;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.ui.ToastUtils;

/**
 * Pays for a package by card: the card is turned into a token, then a card payment session is
 * opened for the ad and paid with the token.
 */
public class PaymentCreditCardActivity extends BaseActivity {

    private EditText mNumber;
    private EditText mName;
    private EditText mMonth;
    private EditText mYear;
    private EditText mCvv;
    private Button mPay;
    private View mLoading;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that isn't an activity. The package
     * travels as a Serializable extra under "package_data" and is read back in pay.
     */
    public static void start(Context context, PaidPackage paidPackage, String adId) {
        Intent intent = new Intent(context, PaymentCreditCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ad_id", adId);
        intent.putExtra("package_data", paidPackage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_credit_card);
        getSupportActionBar().setTitle(R.string.pay_by_credit_card);
        mNumber = (EditText) findViewById(R.id.card_number);
        mName = (EditText) findViewById(R.id.card_name);
        mMonth = (EditText) findViewById(R.id.card_expiry_month);
        mYear = (EditText) findViewById(R.id.card_expiry_year);
        mCvv = (EditText) findViewById(R.id.card_cvv);
        mLoading = findViewById(R.id.loadingLayout);
        mPay = (Button) findViewById(R.id.button_pay);
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * All field values are read here on the UI thread before the worker starts, since views must
     * not be touched from it.
     */
    private void pay() {
        final PaidPackage paidPackage = (PaidPackage) getIntent().getSerializableExtra("package_data");
        final String adId = getIntent().getStringExtra("ad_id");
        final String number = mNumber.getText().toString();
        final String name = mName.getText().toString();
        final String month = mMonth.getText().toString();
        final String year = mYear.getText().toString();
        final String cvv = mCvv.getText().toString();
        // Blocks a second payment while one runs; onPaid enables the button again in every case.
        mPay.setEnabled(false);
        mLoading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    TablicaApplication app = TablicaApplication.getInstance();
                    // Tokenizing comes first, so the raw card details go only to CheckoutKit. A
                    // rejected card throws CardException, and then no session is opened.
                    String token = CheckoutKit.getInstance(app.getServerUrl(), app.getCheckoutEnvironment())
                            .createCardToken(number, name, month, year, cvv);
                    // execute() runs the call synchronously on this background thread, and a null
                    // body is later reported as a server error.
                    SessionResponse session = ApiClient.getRepository().initPaymentSession(paidPackage.id, adId,
                            PaymentOption.CREDIT_CARD_PROVIDER).execute().body();
                    // A missing or failed session is passed on as the result, so its message is
                    // shown and no payment request is sent.
                    BaseResponse result = session == null || !session.isSucceeded() ? session
                            : ApiClient.getRepository().sendCreditCardPayment(session.sessionId, token).execute().body();
                    // The outcome is reduced to one string: the server error text when there is no
                    // body, null on success, and otherwise the response's message.
                    error = result == null ? getString(R.string.error_server)
                            : result.isSucceeded() ? null : result.getMessage();
                } catch (CheckoutKit.CardException e) {
                    error = e.getMessage();
                } catch (IOException e) {
                    // Network failures from either call end up here.
                    error = getString(R.string.error_server);
                }
                final String message = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPaid(paidPackage, message);
                    }
                });
            }
        }).start();
    }

    private void onPaid(PaidPackage paidPackage, String error) {
        mLoading.setVisibility(View.GONE);
        // Re-enabled before the error check so that a failed payment can be retried.
        mPay.setEnabled(true);
        if (error != null) {
            ToastUtils.show(error, false);
            return;
        }
        // The success fragment takes over the whole content area, replacing the form.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, PaymentSuccessFragment.newInstance(paidPackage.type))
                .commit();
    }
}
