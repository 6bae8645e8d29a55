/*
 * Message boxes, each paired with the string that names it and mapped back by fromValue.
 */
package pl.velvolin.enums;

/**
 * The message boxes of the account.
 */
public enum MessageType {
    RECEIVED("received"),
    SENT("sent"),
    ARCHIVE("archive");

    private final String value;

    MessageType(String value) {
        this.value = value;
    }

    /**
     * The box of the value; the received messages for any other value.
     */
    public static MessageType fromValue(String value) {
        // The match is exact and case-sensitive and runs on the stored value, so null is allowed:
        // "sent" gives SENT, while "Sent" or null gives RECEIVED.
        for (MessageType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return RECEIVED;
    }
}
