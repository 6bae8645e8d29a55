/*
 * Reads incoming SMS broadcasts, checks each message part for an authentication code or a payment
 * PIN, and posts the matching event on the default EventBus. A received authentication code also
 * reports how long the user waited since a stored timestamp, as a coarse interval.
 */
package pl.norravia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.olxmena.horizontal.R;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.norravia.events.PaymentPinEvent;
import pl.norravia.events.SmsCodeEvent;
import pl.velvolin.helpers.AppLog;
import pl.velvolin.helpers.Preferences;
import pl.velvolin.tracker.EventTracker;

public final class SMSReceiver extends BroadcastReceiver {

    private EventBus eventBus;

    /**
     * Null until onReceive runs; parseSmsCode and the wait-time report read it, so calling them
     * earlier throws.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        this.eventBus = EventBus.getDefault();

        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                // Any failure, such as a missing "pdus" extra or a bad cast, is logged and stops
                // reading the remaining parts.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    Log.i("SmsReceiver", "senderNum: " + phoneNumber);
                    // A part with neither marker gives no event, and the next part is still read.
                    SmsCodeEvent event = parseSmsCode(message);
                    if (event != null) {
                        eventBus.post(event);
                    }
                }
            } catch (Exception e) {
                AppLog.error("SMSReceiver", "Exception smsReceiver" + e);
            }
        }
    }

    public SmsCodeEvent parseSmsCode(String smsMessage) {
        // The first four-character run of capitals or digits is taken, so in "Code: 7K3Q" it is
        // "7K3Q", but an earlier capitalised word such as "CODE" would match first.
        Matcher codeMatcher = Pattern.compile("[A-Z0-9]{4}").matcher(smsMessage);
        Matcher pinMatcher = Pattern.compile("[0-9]{6}").matcher(smsMessage);
        SmsCodeEvent response = null;
        // The authentication branch is tried first and needs the localised marker text as well as
        // a match. A six-digit PIN also contains a four-digit run, so the PIN branch is reached
        // only when that marker is absent.
        if (codeMatcher.find() && smsMessage.contains(context.getString(R.string.sms_code_authentication))) {
            String code = codeMatcher.group();
            response = new SmsCodeEvent(code);
            AppLog.debug("SMSReceiver", "The code SMS confirmation received");
            reportSmsWaitingTime();
        } else if (pinMatcher.find() && smsMessage.contains(context.getString(R.string.sms_pin_bump_ups))) {
            String pin = pinMatcher.group();
            response = new PaymentPinEvent(pin);
            AppLog.debug("SMSReceiver", "The code TPay payment received");
        }
        return response;
    }

    private void reportSmsWaitingTime() {
        // Without a stored time the default is 0, so the delta is the time since the epoch and the
        // result is ">30sec".
        long previousTime = Preferences.getLong(context, "sms_code_wait_time", 0L);
        AppLog.debug("SMSReceiver", "Read stored time: " + String.valueOf(previousTime));
        long currentTime = System.currentTimeMillis();
        long deltaTime = (currentTime - previousTime);
        AppLog.debug("SMSReceiver", "Delta time: " + String.valueOf(deltaTime));
        // Integer division truncates: 10999 ms becomes 10 s and gives "10sec".
        long deltaTimeInSec = deltaTime / 1000;
        String interval = formatWaitTime(deltaTimeInSec);
        EventTracker.trackEvent(context, "sms code received");
        EventTracker.trackEvent(context, "sms waiting time = " + interval);
        AppLog.debug("SMSReceiver", "sms waiting time = " + interval);
    }

    public String formatWaitTime(long deltaSeconds) {
        long minute = 60;
        // Each bucket includes its upper bound of 5, 10, 20 or 30 seconds: 6 gives "10sec", 30
        // gives "30sec" and 31 gives ">30sec". A negative delta falls into "5sec".
        if (deltaSeconds <= (minute / 12)) {
            return "5sec";
        } else if (deltaSeconds <= (minute / 6)) {
            return "10sec";
        } else if (deltaSeconds <= (minute / 3)) {
            return "20sec";
        } else if (deltaSeconds <= (minute / 2)) {
            return "30sec";
        } else {
            return ">30sec";
        }
    }
}
