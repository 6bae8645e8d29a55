/*
 * An immutable event value holding only the request code, set once in the constructor, so
 * subscribers can tell dialogs apart.
 */
package pl.velvolin.fragments.dialogs.simple.bus;

/**
 * Posted by a {@link SimpleBusDialogFragment}; requestCode tells the dialogs apart.
 */
public class DialogThirdEvent {
    public final int requestCode;

    public DialogThirdEvent(int requestCode) {
        this.requestCode = requestCode;
    }
}
