/*
 * An immutable event value whose constructor fixes the request code, which subscribers match to
 * find the dialog that sent it.
 */
package pl.velvolin.fragments.dialogs.simple.bus;

/**
 * Posted by a {@link SimpleBusDialogFragment}; requestCode tells the dialogs apart.
 */
public class DialogSecondEvent {
    public final int requestCode;

    public DialogSecondEvent(int requestCode) {
        this.requestCode = requestCode;
    }
}
