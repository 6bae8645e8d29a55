/*
 * Wraps one integer status code, fixed when constructed and read back through getCode.
 */
package pl.velvolin.fragments.postad;

/**
 * The outcome of a step as a status code.
 */
public class PostAdStatus {
    private final int code;

    public PostAdStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
