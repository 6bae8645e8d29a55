/*
 * An immutable event value whose constructor fixes the request code that subscribers compare to
 * tell which dialog fired.
 */
package pl.velvolin.fragments.dialogs.simple.bus;

/**
 * Posted by a {@link SimpleBusDialogFragment}; requestCode tells the dialogs apart.
 */
public class DialogFirstEvent {
    public final int requestCode;

    public DialogFirstEvent(int requestCode) {
        this.requestCode = requestCode;
    }
}
