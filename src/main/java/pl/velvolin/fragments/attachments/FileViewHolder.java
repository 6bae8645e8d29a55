/*
 * Row view for one uploaded attachment. The constructor inflates the row and finds its views, then
 * shows the waiting look: progress bar visible, both buttons hidden. setFileData stores the file's
 * Uri and name and puts the name on screen. Each show method records a state and sets which of the
 * delete button, retry button and progress bar are visible, plus a status string. Success and
 * error both reveal delete, and only error reveals retry.
 */
package pl.velvolin.fragments.attachments;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import pl.velvolin.AppResources.IdResources;
import pl.velvolin.AppResources.Layouts;
import pl.velvolin.AppResources.StringResources;

public class FileViewHolder
{
   private static final String TAG = FileViewHolder.class.getSimpleName();

   public ViewGroup itemView;
   public TextView fileNameView;
   public TextView statusTextView;
   public Button retryButton;
   public Button deleteButton;
   public ProgressBar progressBar;
   /**
    * Records the last display state set by a show method; starts as None.
    */
   private ViewHolderState state = ViewHolderState.None;
   public Uri fileUri;
   public String fileName;

   public FileViewHolder(Context context, ViewGroup parent)
   {
      // attachToRoot is false, so the row is not added to parent; the caller must add itemView
      // itself.
      ViewGroup rowView = (ViewGroup)LayoutInflater.from(context).inflate(Layouts.listitem_upload_row, parent, false);
      itemView = rowView;
      fileNameView = (TextView)rowView.findViewById(IdResources.file_name);
      statusTextView = (TextView)rowView.findViewById(IdResources.status_text);
      retryButton = (Button)rowView.findViewById(IdResources.retryBtn);
      deleteButton = (Button)rowView.findViewById(IdResources.deleteAccountDeleteBtn);
      progressBar = (ProgressBar)rowView.findViewById(IdResources.progress);

      deleteButton.setVisibility(View.GONE);
      retryButton.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
   }

   public void setFileData(Uri fileUri, String fileName)
   {
      this.fileName = fileName;
      this.fileUri = fileUri;
      // Checked because findViewById returns null when the layout has no view with this id.
      if (fileNameView != null)
      {
         fileNameView.setText(this.fileName);
      }
   }

   public void showStartUploading()
   {
      Log.d(TAG, "setPhotoStartUploading");
      state = ViewHolderState.StartUploading;
      // Shows the stored name again, which is null until setFileData has run.
      fileNameView.setText(fileName);
      deleteButton.setVisibility(View.GONE);
      retryButton.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
      statusTextView.setText(StringResources.photos_sending);
   }

   public void showUploadProgress(double progress)
   {
      Log.d(TAG, "updateProgressTextOnPhotoTile");
      state = ViewHolderState.InProgress;
      showStartUploading();
   }

   public void showUploadSuccess()
   {
      Log.d(TAG, "setPhotoUploadedSuccessfully");
      state = ViewHolderState.EndSuccessfully;
      deleteButton.setVisibility(View.VISIBLE);
      // INVISIBLE keeps the progress bar's space in the layout, unlike GONE, so the row's size
      // does not change when the upload ends.
      progressBar.setVisibility(View.INVISIBLE);
      retryButton.setVisibility(View.GONE);
      statusTextView.setText(StringResources.attachments_uploaded_successfully);
   }

   public void showUploadError()
   {
      Log.d(TAG, "setPhotoUploadedWithError");
      state = ViewHolderState.EndWithFail;
      deleteButton.setVisibility(View.VISIBLE);
      // Error is the only state that offers retry, and it shows retry together with delete.
      retryButton.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.INVISIBLE);
      statusTextView.setText(StringResources.attachments_error_while_sending);
   }

   public void showWaitingInQueue()
   {
      Log.d(TAG, "setPhotoWaitInQueueForUpload");
      state = ViewHolderState.WaitingInQueue;
      deleteButton.setVisibility(View.GONE);
      retryButton.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
      statusTextView.setText(StringResources.attachments_waiting_in_queue);
   }

   protected static enum ViewHolderState
   {

      None,
      StartUploading,
      InProgress,
      WaitingInQueue,
      EndSuccessfully,
      EndWithFail;
   }
}
