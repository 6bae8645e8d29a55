/*
 * Immutable carrier of one code string, fixed at construction and read through getCode.
 */
package pl.norravia.events;

/**
 * An authentication code read from an incoming SMS.
 */
public class SmsCodeEvent {
    private final String code;

    public SmsCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
