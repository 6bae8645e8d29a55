package pl.norravia.events;

/**
 * A payment PIN read from an incoming SMS.
 */
public class PaymentPinEvent {

    private final String code;

    public PaymentPinEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
