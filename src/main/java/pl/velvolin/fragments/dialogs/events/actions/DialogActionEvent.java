/*
 * Carries the class of the dialog that finished, so subscribers can tell which action is done, for
 * example DeactivateAdDialogFragment.class.
 */
package pl.velvolin.fragments.dialogs.events.actions;

/**
 * Posted on the event bus when a dialog has done its action.
 */
public class DialogActionEvent {

    private final Class<?> dialogClass;

    public DialogActionEvent(Class<?> dialogClass) {
        this.dialogClass = dialogClass;
    }

    public Class<?> getDialogClass() {
        return dialogClass;
    }
}
