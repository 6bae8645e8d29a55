/*
 * Callbacks that FileSendFragment posts on the main thread. For each upload the order is
 * onUploadStarted, any onUploadProgress, then onUploadFinished, followed at once by
 * onUploadCompleted.
 */
package pl.velvolin.fragments.attachments;

import android.net.Uri;

/**
 * What {@link FileSendFragment} tells its activity about each file, on the main thread.
 */
public interface FileSendListener {

    void onUploadStarted(Uri uri);

    /**
     * percentage runs from 0 to 100 of the file's known size; it is not sent when the size is
     * unknown.
     */
    void onUploadProgress(Uri uri, double percentage);

    /**
     * The file's bytes are all sent; its result follows in onUploadCompleted.
     */
    void onUploadFinished(Uri uri);

    /**
     * e is null on success; serverError tells an answer of the server from a failed connection.
     */
    void onUploadCompleted(Uri uri, Exception e, boolean serverError);

    /**
     * A removal of a sent file from the server ended.
     */
    void onSendFinished(Uri uri, Exception e, boolean serverError);

    void onFilesRefreshed(int totalFiles);
}
