/*
 * Shows a fixed message that the photo could not be deleted, with one button.
 */
package pl.velvolin.fragments.postad.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import pl.velvolin.R;

/**
 * The photo could not be deleted.
 */
public class DeleteErrorDialog extends DialogFragment {

    public static DeleteErrorDialog newInstance() {
        return new DeleteErrorDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has a null listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.photos_delete_failed)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
