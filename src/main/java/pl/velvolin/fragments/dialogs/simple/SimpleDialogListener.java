/*
 * Only onPositiveClicked must be implemented; the negative and cancel answers do nothing by
 * default.
 */
package pl.velvolin.fragments.dialogs.simple;

/**
 * Told which way a {@link SimpleDialogFragment} was answered; requestCode tells the dialogs apart.
 */
public interface SimpleDialogListener {

    void onPositiveClicked(int requestCode);

    /**
     * The dialog is already dismissed; most listeners need nothing more.
     */
    default void onNegativeClicked(int requestCode) {
    }

    /**
     * Called after the back press or an outside touch, never after a button click.
     */
    default void onCancelled(int requestCode) {
    }
}
