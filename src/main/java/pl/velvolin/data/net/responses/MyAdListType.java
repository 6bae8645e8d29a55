/*
 * Names each list of the user's ads by its server path. fromString maps a path back to its
 * constant, and getValue gives the path to use in a request.
 */
package pl.velvolin.data.net.responses;

/**
 * The states the user's ads are listed by; the value is the list's path on the server.
 */
public enum MyAdListType {
    Active("active"),
    Archive("archive"),
    Moderated("moderated"),
    Waiting("waiting"),
    /**
     * Posted ads that wait for their owner's confirmation; listed with the waiting ones.
     */
    Unconfirmed("unconfirmed");

    private final String value;

    MyAdListType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The type of the value, or null for an unknown one.
     */
    public static MyAdListType fromString(String value) {
        for (MyAdListType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
