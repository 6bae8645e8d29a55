/*
 * Immutable value: name, code and prefix are set once in the constructor and only read afterwards,
 * so an operator with several prefixes needs one instance per prefix.
 */
package pl.velvolin.data;

/**
 * A mobile operator for phone-bill payments: its name, its carrier code and one number prefix.
 */
public class PhoneOperator {

    private final String name;
    private final String code;
    private final String prefix;

    public PhoneOperator(String name, String code, String prefix) {
        this.name = name;
        this.code = code;
        this.prefix = prefix;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPrefix() {
        return prefix;
    }
}
