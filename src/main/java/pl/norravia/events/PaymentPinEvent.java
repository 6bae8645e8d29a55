/*
 * Being an SmsCodeEvent, it matches handlers typed for that class, and those handlers tell it
 * apart with instanceof.
 */
package pl.norravia.events;

/**
 * A payment PIN read from an incoming SMS.
 */
public class PaymentPinEvent extends SmsCodeEvent {
    public PaymentPinEvent(String pin) {
        super(pin);
    }
}
