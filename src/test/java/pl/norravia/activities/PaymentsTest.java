/*
 * Drives the paid-package flows under Robolectric against the test backend: package choice,
 * payment method, phone-bill payment with a PIN, and card payment. Each screen opened through open
 * is kept so that tearDown can pause, stop and destroy it. tearDown also turns payment success and
 * card approval off again and resets process state, so every test starts with the server declining
 * and cards refused. Each next screen is reached by reading the intent the previous screen
 * started, checking its target class and building that activity with it.
 */
package pl.norravia.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.olxmena.horizontal.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;
import pl.norravia.events.PaymentPinEvent;
import pl.norravia.fragments.PaymentSuccessFragment;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.checkout.CheckoutKit;
import pl.velvolin.data.PhoneOperator;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.tracker.Tracker;
import pl.velvolin.ui.presenters.PaymentsSMSPresenter.PaymentProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    private static final String PHONE = "0101234567";
    private static BackendServer server;
    /**
     * Controllers of the screens opened in the current test, all closed in tearDown.
     */
    private final ArrayList<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        server.setPaymentsSucceed(false);
        CheckoutKit.setApproveCards(false);
        AppRestart.forgetProcessState();
    }

    /**
     * A fixed bump-up package; the detail screen title and the SMS price come from it.
     */
    private static PaidPackage pushup() {
        PaidPackage paidPackage = new PaidPackage();
        paidPackage.id = "p7";
        paidPackage.name = "Bump up 7 days";
        paidPackage.description = "Back on top";
        paidPackage.priceFormatted = "25 EGP";
        paidPackage.type = PaidPackage.TYPE_BUMP_UP;
        return paidPackage;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private PaymentSMSActivityMena phoneBill(String adId, String phone) {
        // A bare activity serves as the launcher so that the started intent can be read back from
        // it.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        PaymentSMSActivityMena.start(context, pushup(), adId, phone);
        return next(context, PaymentSMSActivityMena.class);
    }

    private static void toast(String text) throws InterruptedException {
        Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickedPackageLeadsThroughThePaymentMethodToThePhoneBill() {
        ArrayList<PaidPackage> packages = new ArrayList<>();
        packages.add(pushup());
        Activity context = Robolectric.buildActivity(Activity.class).get();
        ProductDetailActivity.start(context, "pushup", packages, PHONE, "5001");
        ProductDetailActivity detail = next(context, ProductDetailActivity.class);

        assertEquals("Bump up your ad", detail.getSupportActionBar().getTitle().toString());
        ListView list = (ListView) detail.findViewById(R.id.list_packages);
        // Builds the first row through the adapter and clicks it, as a tap on the list would.
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();

        SelectPaymentMethodActivity method = next(detail, SelectPaymentMethodActivity.class);
        // Choosing the package records a tracking entry with its id.
        assertTrue(Tracker.sent.contains("package pushup package_id=p7"));
        method.findViewById(R.id.bt_tpay).performClick();
        PaymentSMSActivityMena sms = next(method, PaymentSMSActivityMena.class);
        // The SMS screen shows the package's formatted price.
        assertEquals("25 EGP", ((android.widget.TextView) sms.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void phoneBillWithNothingSetEndsUnpaid() throws Exception {
        PaymentSMSActivityMena activity = phoneBill("5001", PHONE);
        Spinner operators = (Spinner) activity.findViewById(R.id.spinner_operators);
        // For this number the preselected operator is 60202.
        assertEquals("60202", ((PhoneOperator) operators.getSelectedItem()).getCode());

        activity.findViewById(R.id.button_pay).performClick();
        Idle.until(() -> activity.mPresenter.getPaymentProcess() == PaymentProcess.VALIDATE_PIN);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_step2).getVisibility());
        // The backend keeps the PIN it sent to the number.
        String pin = server.sentPin(PHONE);
        assertNotNull(pin);

        ((EditText) activity.findViewById(R.id.editTextPinCode)).setText("000000".equals(pin) ? "111111" : "000000");
        activity.findViewById(R.id.button_pay).performClick();
        toast("The PIN code is not valid");
        assertTrue(Tracker.sent.contains("event payment_tpay_pin_error error_message=Wrong PIN code"));
        // A wrong PIN disables pay until a new code is requested.
        assertFalse(activity.findViewById(R.id.button_pay).isEnabled());

        activity.findViewById(R.id.resend_code_textview).performClick();
        Idle.until(() -> activity.findViewById(R.id.button_pay).isEnabled());

        // Clears the earlier toast, since the next failure shows the same text and would otherwise
        // end the wait at once.
        ShadowToast.reset();
        // Posting the event delivers the right PIN as a received code would, but the server still
        // declines because payments are not set to succeed.
        EventBus.getDefault().post(new PaymentPinEvent(pin));
        toast("The PIN code is not valid");
        assertTrue(Tracker.sent.contains("event payment_tpay_pin_error error_message=Payment declined"));
        // A declined payment keeps the screen at PIN validation.
        assertEquals(PaymentProcess.VALIDATE_PIN, activity.mPresenter.getPaymentProcess());
    }

    @Test
    public void paidPhoneBillShowsSuccessAndBackGoesHome() throws Exception {
        server.setPaymentsSucceed(true);
        PaymentSMSActivityMena activity = phoneBill("5001", "0111234567");
        activity.findViewById(R.id.button_pay).performClick();
        Idle.until(() -> activity.mPresenter.getPaymentProcess() == PaymentProcess.VALIDATE_PIN);

        // With payments set to succeed, the right PIN leads to the success fragment.
        EventBus.getDefault().post(new PaymentPinEvent(server.sentPin("0111234567")));
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof PaymentSuccessFragment);
        assertEquals("Payment successful", activity.getSupportActionBar().getTitle().toString());

        // Back from the success screen starts the main screen and finishes this one.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void operatorFollowsThePhonePrefixAndInitErrorsShowTheServerMessage() throws Exception {
        PaymentSMSActivityMena activity = phoneBill("5001", "");
        Spinner operators = (Spinner) activity.findViewById(R.id.spinner_operators);
        EditText phone = (EditText) activity.findViewById(R.id.input_phone);
        phone.setText("0111234567");
        // Starting with no number, the typed prefix picks the operator: 011 gives 60203, while 012
        // and 019 both give 60201.
        assertEquals("60203", ((PhoneOperator) operators.getSelectedItem()).getCode());
        phone.setText("0121234567");
        assertEquals("60201", ((PhoneOperator) operators.getSelectedItem()).getCode());
        phone.setText("0191234567");
        assertEquals("60201", ((PhoneOperator) operators.getSelectedItem()).getCode());

        activity.findViewById(R.id.resend_code_textview).performClick();
        phone.setText("");
        // With the number cleared, pay is refused with the required-fields toast.
        activity.findViewById(R.id.button_pay).performClick();
        toast("Phone number and operator are required");
        // After the refused attempt the loading view is hidden and the process stays at
        // INIT_SESSION.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(PaymentProcess.INIT_SESSION, activity.mPresenter.getPaymentProcess());
    }

    @Test
    public void cardPaymentIsDeclinedUnlessSet() throws Exception {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        SelectPaymentMethodActivity.start(context, pushup(), "5001", PHONE);
        SelectPaymentMethodActivity method = next(context, SelectPaymentMethodActivity.class);
        method.findViewById(R.id.bt_credit_card).performClick();
        PaymentCreditCardActivity card = next(method, PaymentCreditCardActivity.class);

        ((EditText) card.findViewById(R.id.card_number)).setText("4242424242424242");
        ((EditText) card.findViewById(R.id.card_expiry_month)).setText("12");
        ((EditText) card.findViewById(R.id.card_expiry_year)).setText("30");
        ((EditText) card.findViewById(R.id.card_cvv)).setText("123");
        // While CheckoutKit is not approving cards, the card is refused before any payment.
        card.findViewById(R.id.button_pay).performClick();
        toast("Card declined");

        // An approved card still fails while the backend declines payments.
        CheckoutKit.setApproveCards(true);
        card.findViewById(R.id.button_pay).performClick();
        toast("Payment declined");

        // Only with both switches on does the flow reach the success fragment.
        server.setPaymentsSucceed(true);
        card.findViewById(R.id.button_pay).performClick();
        Idle.until(() -> card.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof PaymentSuccessFragment);
    }
}
