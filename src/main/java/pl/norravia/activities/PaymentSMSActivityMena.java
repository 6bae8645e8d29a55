/*
 * Runs a two-step phone-billed purchase of a paid package: step one takes a phone number and an
 * operator and asks the presenter to start a session, and step two takes a PIN and asks the
 * presenter to validate it. The activity is the presenter's view. The presenter's PaymentProcess
 * state decides what the pay button and back navigation do, and the presenter calls back into the
 * show and hide methods to move between steps, show loading or report errors. A PaymentPinEvent
 * from the event bus fills in the PIN and presses pay automatically. The launch extras ad_id,
 * phone and package_data are read again from the intent wherever they are needed.
 */
package pl.norravia.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.olxmena.horizontal.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import pl.norravia.events.PaymentPinEvent;
import pl.norravia.fragments.PaymentSuccessFragment;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.adapters.PhoneOperatorAdapter;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.PhoneOperator;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.tracker.Tracker;
import pl.velvolin.tracker.trackers.pages.PaymentSuccessTracker;
import pl.velvolin.tracker.trackers.pages.TpayInitTracker;
import pl.velvolin.tracker.trackers.pages.TpayPinTracker;
import pl.velvolin.ui.PaymentsSMSView;
import pl.velvolin.ui.ToastUtils;
import pl.velvolin.ui.presenters.PaymentsSMSPresenter;

public class PaymentSMSActivityMena extends BaseActivity implements PaymentsSMSView {

    @BindView(R.id.button_pay)
    Button mButtonPay;
    @BindView(R.id.layout_step2)
    LinearLayout mLayoutStep2;
    @BindView(R.id.layout_step1)
    RelativeLayout mLayoutStep1;
    @BindView(R.id.payment_step_description)
    TextView mTvStepDescription;
    @BindView(R.id.loadingLayout)
    View mLoadingIndicator;
    @BindView(R.id.redem_box)
    View mStepOptions;
    @BindView(R.id.loading_text)
    TextView mTvLoadingText;
    @BindView(R.id.editTextPinCode)
    EditText mEtPinCode;
    @BindView(R.id.spinner_operators)
    Spinner mSpinnerOperators;
    @BindView(R.id.input_phone)
    EditText mInputPhone;
    @BindView(R.id.step1_desc)
    TextView mStep1Name;
    @BindView(R.id.step1_number)
    TextView mStep1Number;
    @BindView(R.id.step2_desc)
    TextView mStep2Name;
    @BindView(R.id.step2_number)
    TextView mStep2Number;
    @BindView(R.id.container)
    FrameLayout mLayoutContainer;
    @BindView(R.id.bump_up_name)
    TextView mBumpUpName;
    @BindView(R.id.bump_up_description)
    TextView mBumpUpDesc;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.resend_code_textview)
    TextView mResendCode;

    /**
     * Created with the activity, attached in onCreate and released in onDestroy.
     */
    PaymentsSMSPresenter mPresenter = new PaymentsSMSPresenter();
    /**
     * Stays null until showOperators runs; selectOperator dereferences it, so operators must be
     * shown before an operator is selected.
     */
    PhoneOperatorAdapter mOperatorAdapter = null;

    /**
     * Registered in onCreate and unregistered in onDestroy, so PIN events arrive only while the
     * activity exists.
     */
    private EventBus mEventBus = EventBus.getDefault();

    /**
     * The three extra keys must match the ones read back later; package_data is read with
     * getSerializableExtra. FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that is not an
     * activity.
     */
    public static void start(Context context, PaidPackage paidPackage, String adId, String phoneNumber) {
        Intent payment = new Intent(context, PaymentSMSActivityMena.class);
        payment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        payment.putExtra("ad_id", adId);
        payment.putExtra("phone", phoneNumber);
        payment.putExtra("package_data", paidPackage);
        context.startActivity(payment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_select_provider);

        // Binding must come before any use of a bound field, such as mLoadingIndicator two lines
        // below.
        ButterKnife.bind(this);
        ButterKnife.setDebug(true);
        mEventBus.register(this);

        // The view is attached before loadOperators so that the presenter's callbacks, such as
        // showOperators, have a target.
        mPresenter.attachView(this);
        mLoadingIndicator.setVisibility(View.GONE);

        mPresenter.loadOperators();

        // The package reaches the presenter before the first step is drawn.
        PaidPackage paidPackage = (PaidPackage) getIntent().getSerializableExtra("package_data");
        mPresenter.setPaidPackage(paidPackage);

        // Fills the phone field and calls onPhoneChanged with mOperatorAdapter, which is null if
        // showOperators has not run yet.
        setupInitialStep();
        Tracker.trackEvent(getBaseContext(), "payment_tpay_step1");

        // Listeners are added last, so the setText in setupInitialStep does not trigger the phone
        // TextWatcher here; onPhoneChanged was already called directly.
        bindListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // If the step logic does not consume the action, onBackPressed runs it again,
                // finds nothing to consume, and falls through to the default back behaviour.
                if (!handleBackNavigation()) {
                    onBackPressed();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!handleBackNavigation()) {
            super.onBackPressed();
        }
    }

    /**
     * Handles back navigation between the payment steps.
     * Returns true when the back action was consumed.
     */
    private boolean handleBackNavigation() {
        // In SUCCESSFUL_PAYMENT, back opens the main screen and closes this one. In VALIDATE_PIN
        // it returns to INIT_SESSION and redraws step one. In any other state it returns false,
        // and the caller performs normal back behaviour.
        if (mPresenter.getPaymentProcess() == PaymentsSMSPresenter.PaymentProcess.SUCCESSFUL_PAYMENT) {
            TablicaApplication.getInstance().getDataCache().openMain(this);
            finish();
            return true;
        } else if (mPresenter.getPaymentProcess() == PaymentsSMSPresenter.PaymentProcess.VALIDATE_PIN) {
            mPresenter.setPaymentProcess(PaymentsSMSPresenter.PaymentProcess.INIT_SESSION);
            setupInitialStep();
            return true;
        }
        return false;
    }

    private void bindListeners() {
        mButtonPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same button starts the session in INIT_SESSION and submits the PIN in
                // VALIDATE_PIN; in any other state a click does nothing.
                if(mPresenter.getPaymentProcess().equals(PaymentsSMSPresenter.PaymentProcess.INIT_SESSION)) {
                    //Initiating payment
                    String adId = getIntent().getStringExtra("ad_id");
                    String phone = mInputPhone.getText().toString();
                    // The operator comes from the spinner selection, and its code is what is sent
                    // to the presenter.
                    PhoneOperator operator = (PhoneOperator) mSpinnerOperators.getSelectedItem();
                    String operatorCode =  operator.getCode();
                    PaidPackage bumpUpPackage = (PaidPackage) getIntent().getSerializableExtra("package_data");

                    Tracker.trackEvent(getBaseContext(), "payment_tpay_init", "carrier_name", operator.getName());
                    new TpayInitTracker().track(getBaseContext());

                    mPresenter.initPayment(bumpUpPackage.id, adId, phone, operatorCode);
                } else if(mPresenter.getPaymentProcess().equals(PaymentsSMSPresenter.PaymentProcess.VALIDATE_PIN)) {
                    //Validating PIN
                    new TpayPinTracker().track(getBaseContext());

                    // The PIN tracker has already fired by this point; an empty PIN only shows a
                    // toast and sends nothing.
                    if(TextUtils.isEmpty(mEtPinCode.getText()) == false) {
                        String pinCode = mEtPinCode.getText().toString();
                        mPresenter.validatePin(pinCode);
                    } else {
                        ToastUtils.show(getString(R.string.error_empty_pincode), false);
                    }
                }
            }

        });

        // The resend request is always made, but the resend event is tracked only when the
        // presenter holds a session.
        mResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.resendPin();

                PaymentsSMSPresenter.PaymentSession session = mPresenter.getSession();

                if (session != null) {
                    PhoneOperator operator = (PhoneOperator) mSpinnerOperators.getSelectedItem();
                    Tracker.trackEvent(getBaseContext(), "payment_tpay_pin_resend", "carrier_name", operator.getName());
                }
            }
        });

        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is forwarded together with the current adapter, which may be null
                // before operators load.
                mPresenter.onPhoneChanged(s.toString(), mOperatorAdapter);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before unregistering and before super.onDestroy, while the
        // view is still intact.
        mPresenter.release();
        mEventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers events to methods named onEvent whose parameter matches the posted type.
     * The code is shown, written into the PIN field, and then callOnClick runs the pay listener,
     * which acts according to the current PaymentProcess state.
     */
    public void onEvent(PaymentPinEvent event) {
        ToastUtils.show("code received: " + event.getCode(), false);

        mEtPinCode.setText(event.getCode());
        Tracker.trackEvent(getBaseContext(), "TPay automatic confirm");
        mButtonPay.callOnClick();
    }

    /**
     * Resets step one. The phone field is refilled from the launch extra, replacing any earlier
     * text. Step one's label and number get the active colours and step two's the grey ones, and
     * only the step one layout is visible. Called again when back leaves the PIN step, and at that
     * point the TextWatcher also fires on setText.
     */
    private void setupInitialStep() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.toolbar_add_your_phone);

        String phone = getIntent().getStringExtra("phone");
        // Once listeners are bound, this triggers onPhoneChanged as well as the direct call on the
        // next line.
        mInputPhone.setText(phone);
        mPresenter.onPhoneChanged(phone, mOperatorAdapter);

        mButtonPay.setText(R.string.purchase);
        // Re-enables pay in case a previous request disabled it.
        enablePayButton();

        mStep1Name.setTextColor(getResources().getColor(R.color.textview_default));
        mStep1Number.getBackground().setColorFilter(getResources().getColor(R.color.green_step), PorterDuff.Mode.DST_IN);
        mStep2Name.setTextColor(getResources().getColor(R.color.dark_grey));
        mStep2Number.getBackground().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.LIGHTEN);

        mTvStepDescription.setText(R.string.bump_up_step1_desc);
        mLayoutStep1.setVisibility(View.VISIBLE);
        mLayoutStep2.setVisibility(View.GONE);
    }

    /**
     * Mirrors setupInitialStep with the roles swapped: step two becomes active, step one turns
     * grey, and the pay button gets the payment label.
     */
    @Override
    public void showPinStep() {
        getSupportActionBar().setTitle(R.string.toolbar_phone_verification);

        mButtonPay.setText(R.string.button_payment_text);
        enablePayButton();

        //PIN code step activated
        mStep2Name.setTextColor(getResources().getColor(R.color.textview_default));
        mStep2Number.getBackground().setColorFilter(getResources().getColor(R.color.green_step), PorterDuff.Mode.DST_IN);
        mStep1Name.setTextColor(getResources().getColor(R.color.dark_grey));
        mStep1Number.getBackground().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.LIGHTEN);

        mTvStepDescription.setText(R.string.bump_up_step2_description);
        mLayoutStep1.setVisibility(View.GONE);
        mLayoutStep2.setVisibility(View.VISIBLE);
        ToastUtils.show(getString(R.string.pincode_toast_message), true);

        PhoneOperator operator = (PhoneOperator) mSpinnerOperators.getSelectedItem();
        // The carrier name is taken from the current spinner selection, so the operator list must
        // be loaded and an item selected.
        Tracker.trackEvent(getBaseContext(), "payment_tpay_step2", "carrier_name", operator.getName());
        // The timed event started here is ended in showPaymentComplete.
        Tracker.startTimedEvent(getBaseContext(), "SMS receiving");
    }

    @Override
    public void showPaymentComplete() {
        // Hides the step options before the success screen replaces the content.
        mStepOptions.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.toolbar_title_success_bump_up);

        showPaymentSuccess();

        Tracker.trackEvent(getBaseContext(), "TPay confirm PIN");
        Tracker.endTimedEvent(getBaseContext(), "SMS receiving");
        // Ends a timed event that is not started in this class.
        Tracker.endTimedEvent(getBaseContext(), "Payment flow");
    }

    /**
     * Reports price, id and name from the launch package, then shows the success screen.
     */
    public void showPaymentSuccess() {
        // INVISIBLE keeps the form's layout space while hiding it from view.
        mLayoutContainer.setVisibility(View.INVISIBLE);

        HashMap<String, String> parameters = new HashMap<>();
        PaidPackage bumpUpPackage = (PaidPackage) getIntent().getSerializableExtra("package_data");
        PaymentSuccessTracker tracker = new PaymentSuccessTracker();
        parameters.put("price", bumpUpPackage.priceFormatted);
        parameters.put("package_id", bumpUpPackage.id);
        parameters.put("package_name", bumpUpPackage.name);
        tracker.setParams(parameters);
        tracker.track(getBaseContext());

        PaymentSuccessFragment paymentSuccessFragment = PaymentSuccessFragment.newInstance(bumpUpPackage.type);
        // Replacing android.R.id.content puts the fragment at the activity's root content view, in
        // place of the payment form.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, paymentSuccessFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    @Override
    public void showInitiatingLoading() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mTvLoadingText.setText(R.string.loading_initiating_payment);
    }

    @Override
    public void showValidatingLoading() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mTvLoadingText.setText(R.string.loading_validating_pincode);
    }

    @Override
    public void disablePayButton() {
        mButtonPay.setEnabled(false);
    }

    public void enablePayButton() {
        mButtonPay.setEnabled(true);
    }

    /**
     * On error the pay button is left as it was, so if the presenter disabled it, it stays
     * disabled until a step is redrawn.
     */
    @Override
    public void hideLoading(Boolean error) {
        mLoadingIndicator.setVisibility(View.GONE);

        if (!error) {
            enablePayButton();
        }
    }

    /**
     * A new adapter is built on each call, and mOperatorAdapter is replaced with it, so later
     * onPhoneChanged and selectOperator calls use the newest list.
     */
    @Override
    public void showOperators(ArrayList<PhoneOperator> operators) {
        HashMap<String, String> labels = buildOperatorNames();

        mOperatorAdapter = new PhoneOperatorAdapter(this, R.layout.simple_list_item, operators, labels);
        mSpinnerOperators.setAdapter(mOperatorAdapter);
    }

    /**
     * Maps three fixed operator codes to localised display names for the adapter; codes outside
     * this map get no entry.
     */
    private HashMap<String, String> buildOperatorNames() {
        HashMap<String, String> names = new HashMap<>();
        names.put("60203", getString(R.string.etisalat_operator));
        names.put("60201", getString(R.string.orange_operator_name));
        names.put("60202", getString(R.string.vodafone_operator_name));
        return names;
    }

    @Override
    public void selectOperator(PhoneOperator operator) {
        // Moves the spinner to the adapter position of the given operator; this relies on
        // mOperatorAdapter already being set by showOperators.
        mSpinnerOperators.setSelection(mOperatorAdapter.getPosition(operator));
    }

    @Override
    public void showBumpUpInfo(String bumpUpName, String bumpUpDescription, String price) {
        mBumpUpName.setText(bumpUpName);
        mBumpUpDesc.setText(bumpUpDescription);
        mPrice.setText(price);
    }

    @Override
    public void showPinError(String serverMsg) {
        // The user sees a generic PIN message, and the server's text only goes into tracking.
        ToastUtils.show(getString(R.string.error_pincode_message), false);
        Tracker.trackEvent(getBaseContext(), "payment_tpay_pin_error", "error_message", serverMsg);
    }

    @Override
    public void showInitError(String serverMsg) {
        // Unlike the PIN error, the server's message is shown to the user as it is.
        ToastUtils.show(serverMsg, false);
        Tracker.trackEvent(getBaseContext(), "payment_tpay_init_error", "error_message", serverMsg);
    }

    @Override
    public void showServerError() {
        ToastUtils.show(getString(R.string.error_server), false);
        Tracker.trackEvent(getBaseContext(), "error_message", "error_message", getString(R.string.error_server));
    }

}
