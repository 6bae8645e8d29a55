/*
 * Shows a two-item list and forwards the choice to the activity when it implements Listener: item
 * 0 opens the gallery, any other item opens the file picker. onStart and onDismiss report the
 * dialog's visibility through onDialogToggled, so the activity can track whether it is showing.
 */
package pl.velvolin.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import pl.velvolin.R;

/**
 * Asks where an attachment comes from: the gallery or any file.
 */
public class AddAttachmentDialogFragment extends DialogFragment {

    public interface Listener {
        void openGallery();

        void openFilePicker();

        void onDialogToggled(boolean show);
    }

    public static AddAttachmentDialogFragment newInstance() {
        return new AddAttachmentDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order must match the which check below: index 0 is the gallery.
        String[] items = {getString(R.string.attachments_from_gallery),
                getString(R.string.attachments_from_files)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.attachments_add)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Listener listener = getListener();
                        if (listener == null) {
                            // With no listening activity the choice is dropped; tapping an item
                            // still closes the dialog.
                            return;
                        }
                        if (which == 0) {
                            listener.openGallery();
                        } else {
                            listener.openFilePicker();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again whenever the activity returns to the foreground, so
        // onDialogToggled(true) may come more than once for one showing.
        if (getListener() != null) {
            getListener().onDialogToggled(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getListener() != null) {
            getListener().onDialogToggled(false);
        }
    }

    private Listener getListener() {
        // Null when detached or when the activity doesn't implement Listener; then every call
        // above is skipped.
        return getActivity() instanceof Listener ? (Listener) getActivity() : null;
    }
}
