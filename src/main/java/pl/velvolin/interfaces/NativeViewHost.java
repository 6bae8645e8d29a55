/*
 * goBack leaves the page, and setBackEnabled turns the host's back action on or off.
 */
package pl.velvolin.interfaces;

/**
 * A screen showing a web page that the page may send back or let go back.
 */
public interface NativeViewHost {
    void goBack();

    void setBackEnabled(boolean enabled);
}
