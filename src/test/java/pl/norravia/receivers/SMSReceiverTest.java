/*
 * Checks under Robolectric how the app reacts to incoming SMS while its code dialog is open.
 * deliverSms builds a raw SMS and broadcasts it as the system would. The dialog is shown for a
 * headless HostFragment, and the tests read the code field, the PaymentPinEvent posts and the
 * result code the host receives. All tests share one backend replacement, and process-wide state
 * is cleared after each test so logins and cookies do not carry over.
 */
package pl.norravia.receivers;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import de.greenrobot.event.EventBus;
import pl.norravia.controllers.AuthSmsController;
import pl.norravia.events.PaymentPinEvent;
import pl.norravia.fragments.SmsCodeDialogFragment;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.net.responses.settings.PersonalDataSaveResponse;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {

    /**
     * This is the same instance TestBackend hands to every test class; the second test reads from
     * it the SMS texts recorded for a number.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the Picasso singleton and the cookies so a login made in one test does not carry
        // into the next.
        AppRestart.forgetProcessState();
    }

    public static class HostFragment extends Fragment {
        /**
         * Holds the last resultCode passed to onActivityResult. It stays 0 until one arrives, and
         * 0 is also Activity.RESULT_CANCELED.
         */
        int result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            result = resultCode;
        }
    }

    public static class PinSubscriber {
        final List<String> pins = new ArrayList<>();

        /**
         * EventBus finds this method by its onEvent name; it collects each payment PIN the app
         * posts, in order.
         */
        public void onEvent(PaymentPinEvent event) {
            pins.add(event.getCode());
        }
    }

    /** An incoming SMS as the radio delivers it: a GSM SMS-DELIVER PDU with a UCS-2 body. */
    public static void deliverSms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(11);
        pdu.write(0x91);
        String sender = "20100000000F";
        for (int i = 0; i < sender.length(); i += 2) {
            // Each pair of characters is written in swapped order as one hex byte, so the last
            // pair "0F" becomes 0xF0.
            pdu.write(Integer.parseInt("" + sender.charAt(i + 1) + sender.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[]{0x42, 0x50, (byte) 0x90, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length goes in as a single byte, so the UTF-16 body must stay under 256 bytes;
        // "K7Q3" gives 8.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        TablicaApplication.getInstance().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Runs the queued main-thread work so the receivers and the dialog have updated before the
        // caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static HostFragment host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HostFragment host = new HostFragment();
        // commitNow attaches the fragment at once, so getActivity and getFragmentManager work as
        // soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        return host;
    }

    @Test
    public void codeFromTheSmsFillsTheDialogAndOtherSmsDoNot() throws Exception {
        HostFragment host = host();
        PinSubscriber pins = new PinSubscriber();
        EventBus.getDefault().register(pins);

        AuthSmsController.instance.showSmsCodeDialog(host.getActivity(), host, "5009", "+201112223334");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SmsCodeDialogFragment dialog = (SmsCodeDialogFragment) host.getFragmentManager().findFragmentByTag("confirmSMSCode");
        EditText code = (EditText) dialog.getView().findViewById(R.id.sms_code);

        deliverSms("Hello, see you at 10. ABCD");
        deliverSms("123456 is your payment PIN");
        // Neither a plain chat message nor a payment PIN message may fill the code field.
        assertEquals("", code.getText().toString());
        deliverSms("K7Q3 is your verification code");
        // EventBus.getDefault() outlives the test, so the subscriber is removed before any assert
        // can fail and skip the removal.
        EventBus.getDefault().unregister(pins);
        assertEquals("K7Q3", code.getText().toString());
        assertEquals(List.of("123456"), pins.pins);

        dialog.getView().findViewById(R.id.sms_code_confirm).performClick();
        Idle.until(() -> code.getError() != null);
        assertEquals("Wrong code", code.getError().toString());
        // The backend refuses this code, so the dialog shows an error and the host gets no result;
        // its field keeps 0.
        assertEquals(0, host.result);
    }

    @Test
    public void newPhoneIsConfirmedWithTheCodeFromTheSms() throws Exception {
        ApiClient.getApi().register("hana@example.com", "secret7", "secret7", "1", "0");
        ApiClient.getApi().login("hana@example.com", "secret7");
        // Changing the phone number needs SMS confirmation, which the backend reports through
        // needSMS.
        PersonalDataSaveResponse saved = ApiClient.getApi().savePersonalProfile(null, null, "Hana", "+201007770001", null, null, null, null);
        assertTrue(saved.needSMS());
        HostFragment host = host();

        AuthSmsController.instance.showPersonalDataDialog(host, saved);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Feeds back the first SMS the backend sent to the new number, so the dialog picks its own
        // code out of it.
        deliverSms(server.sentTo("+201007770001").get(0));
        SmsCodeDialogFragment dialog = (SmsCodeDialogFragment) host.getFragmentManager().findFragmentByTag("confirmSMSCode");
        dialog.getView().findViewById(R.id.sms_code_confirm).performClick();

        Idle.until(() -> host.result == Activity.RESULT_OK);
        ApiClient.getApi().logout();
        // A phone login with the new number works only if the confirmation stored that number.
        assertEquals("ok", ApiClient.getApi().phoneLogin("+201007770001", "secret7").getStatus());
    }
}
