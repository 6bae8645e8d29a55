/*
 * Confirms deleting an uploaded photo and then removes it on the server. The photo comes in
 * through the arguments; pressing delete starts a background request, and its outcome is reported
 * to the host activity, which must implement DeletePhotoDialogListener, through one of two
 * callbacks carrying the photo's local path.
 */
package pl.velvolin.fragments.postad.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import pl.velvolin.R;
import pl.velvolin.data.NewAdvertPhoto;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.logic.ApiClient;

/**
 * Asks whether to delete a sent photo and deletes it on the server; the host hears the outcome.
 */
public class DeletePhotoDialog extends DialogFragment {

    public interface DeletePhotoDialogListener {
        void onPhotoDeleted(String path);

        void onPhotoDeleteFailed(String path);
    }

    public static DeletePhotoDialog newInstance(NewAdvertPhoto photo) {
        Bundle args = new Bundle();
        args.putParcelable("photo", photo);
        DeletePhotoDialog dialog = new DeletePhotoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.photos_delete_question)
                .setPositiveButton(R.string.photos_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is cast to the listener here, so a host that does not
                        // implement it fails with a ClassCastException when delete is pressed.
                        delete(getArguments().getParcelable("photo"),
                                (DeletePhotoDialogListener) getActivity());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Static and given only the photo and the listener, so the task keeps no reference to the
     * dialog, which the button click has already dismissed.
     */
    private static void delete(final NewAdvertPhoto photo, final DeletePhotoDialogListener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The server slot, storage id and ad id together name the photo to remove.
                    BaseResponse response = ApiClient.getApi().removeUploadedPhoto(
                            String.valueOf(photo.getServerSlot()), photo.getRiakId(), photo.getAdId());
                    return response.isSucceeded();
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean deleted) {
                // Runs on the main thread; the local path tells the host which of its photos the
                // result is for.
                if (deleted) {
                    listener.onPhotoDeleted(photo.getLocalPath());
                } else {
                    listener.onPhotoDeleteFailed(photo.getLocalPath());
                }
            }
        }.execute();
    }
}
