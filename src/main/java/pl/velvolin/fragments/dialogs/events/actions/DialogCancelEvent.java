package pl.velvolin.fragments.dialogs.events.actions;

/**
 * Posted on the event bus when a dialog is cancelled.
 */
public class DialogCancelEvent {
}
