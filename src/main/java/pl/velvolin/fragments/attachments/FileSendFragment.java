/*
 * Keeps a message's attachments in one ordered list and does all server work on one background
 * thread, so uploads and removals run one after another. A result changes a file's state or the
 * list, and reaches the activity, only through mainHandler on the main thread. pending counts
 * uploads that have not reported back, for isSending. The fragment is retained and also saves the
 * list into its state bundle, so the files survive rotation as well as process recreation.
 */
package pl.velvolin.fragments.attachments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import pl.norravia.android.util.FileUtils;
import pl.velvolin.data.Attachment;
import pl.velvolin.data.UploadingFile;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.exceptions.FileSizeOverLimitException;

/**
 * Headless, kept across recreation: holds the files of a message and uploads them one at a time,
 * telling the activity ({@link FileSendListener}) how each goes.
 */
public class FileSendFragment extends Fragment {

    /**
     * Tells the caller of deleteFile whether to drop the file from its view now, or to wait for
     * onSendFinished.
     */
    public enum DeletedMode {
        /** Never reached the server, so it is gone at once. */
        AlreadyRemoved,
        /** Being removed from the server; onSendFinished tells the outcome. */
        RemovingFromServer
    }

    /**
     * Order matters: sendFile inserts a new file at the given index, and retry keeps a file where
     * it is.
     */
    private ArrayList<UploadingFile> files = new ArrayList<>();
    /**
     * A single thread runs jobs strictly in the order queued, so a removal waits behind earlier
     * uploads. shutdownNow in onDestroy interrupts the running job and drops the rest.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held instead of the activity, so work started before a recreation still has a context for
     * the ContentResolver.
     */
    private Context appContext;
    /**
     * Raised in sendFile and lowered in upload's main-thread result; it is not part of the saved
     * state.
     */
    private int pending;

    public static FileSendFragment newInstance() {
        return new FileSendFragment();
    }

    public static FileSendFragment newInstance(ArrayList<UploadingFile> files) {
        FileSendFragment fragment = new FileSendFragment();
        if (files != null) {
            fragment.files = new ArrayList<>(files);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // A retained fragment gets onCreate only once per instance, so this context is taken once.
        appContext = getActivity().getApplicationContext();
        // Only the list comes back after process recreation; uploads that were running are not
        // started again.
        if (savedInstanceState != null && savedInstanceState.containsKey("files")) {
            files = savedInstanceState.getParcelableArrayList("files");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("files", files);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
    }

    public ArrayList<UploadingFile> getFiles() {
        return files;
    }

    public boolean isSending() {
        // True while any queued upload has not yet reported its result; removals are not counted.
        return pending > 0;
    }

    /**
     * Queues the file for upload. A new file goes into the list at index; with retry the file is
     * already in the list and is sent again.
     */
    public void sendFile(Uri uri, String realPath, String name, int index, boolean retry) {
        // With retry the existing entry for this Uri is reused. If there is none, or retry is
        // false, a new entry is added, even when the Uri is already listed.
        UploadingFile file = find(uri);
        if (!retry || file == null) {
            file = new UploadingFile(uri, realPath, name);
            // index is clamped to 0..size: index 7 in a list of 3 inserts at 3 (the end), and -1
            // inserts at 0.
            files.add(Math.max(0, Math.min(index, files.size())), file);
        }
        // Clears an earlier failure, so the file is no longer marked as failed while it is sent
        // again.
        file.setErrorOccurred(false);
        // Counted before the job is queued, so isSending is true at once.
        pending++;
        final UploadingFile toSend = file;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload(toSend);
            }
        });
    }

    public void retry(Uri uri) {
        UploadingFile file = find(uri);
        // Sent files are never re-uploaded. sendFile reuses the found entry, so the index passed
        // here is not used.
        if (file != null && !file.isSent()) {
            sendFile(uri, file.getRealPath(), file.getFileName(), files.indexOf(file), true);
        }
    }

    public DeletedMode deleteFile(Uri uri) {
        final UploadingFile file = find(uri);
        // An unknown Uri counts as already removed.
        if (file == null) {
            return DeletedMode.AlreadyRemoved;
        }
        // A file never sent has nothing on the server, so it leaves the list at once. If its
        // upload is still running, it finishes but reports nothing, since files no longer contains
        // it.
        if (!file.isSent()) {
            files.remove(file);
            return DeletedMode.AlreadyRemoved;
        }
        // The entry stays in the list until the server confirms the removal.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                remove(file);
            }
        });
        return DeletedMode.RemovingFromServer;
    }

    private UploadingFile find(Uri uri) {
        for (UploadingFile file : files) {
            // Matching uses Uri.equals, so callers must pass a Uri equal to the one given to
            // sendFile.
            if (file.getLocalUri().equals(uri)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Runs on the executor thread. Only the final post touches the list or the listener.
     */
    private void upload(final UploadingFile file) {
        final Uri uri = file.getLocalUri();
        // Posted through the same Handler as writeTo's progress messages, so the activity hears of
        // the start before any progress.
        post(new Runnable() {
            @Override
            public void run() {
                FileSendListener listener = getListener();
                if (listener != null) {
                    listener.onUploadStarted(uri);
                }
            }
        });

        Exception error = null;
        boolean serverError = false;
        Attachment result = null;
        try {
            // The type may be null; ProgressBody then falls back to application/octet-stream.
            String type = appContext.getContentResolver().getType(uri);
            Long size = FileUtils.getFileSize(appContext, uri);
            // An unknown size becomes -1, which OkHttp treats as an unknown length; progress is
            // then never reported.
            RequestBody body = new ProgressBody(file, type, size == null ? -1 : size);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getFileName(), body);
            // The file name goes out three times: as a text part, as the multipart file name, and
            // as the last argument of uploadAttachment2.
            result = ApiClient.getApi().uploadAttachment2(
                    RequestBody.create(MediaType.parse("text/plain"), file.getFileName()), part, file.getFileName());
            // A null or unsuccessful answer is a server error. The error key file_too_large gives
            // a FileSizeOverLimitException, so the activity can tell that case apart.
            if (result == null || !result.isSucceeded()) {
                serverError = true;
                String message = result != null ? result.getMessage() : null;
                error = result != null && "file_too_large".equals(result.getErrorKey())
                        ? new FileSizeOverLimitException(message) : new Exception(message);
            }
        } catch (Exception e) {
            // A non-IO exception that wraps an IOException reports the IOException instead: a
            // RuntimeException caused by a SocketTimeoutException yields that timeout. A thrown
            // exception always leaves serverError false.
            Throwable cause = e.getCause();
            error = cause instanceof IOException && !(e instanceof IOException) ? (Exception) cause : e;
        }

        final Exception e = error;
        final boolean fromServer = serverError;
        final Attachment attachment = result;
        post(new Runnable() {
            @Override
            public void run() {
                // pending drops before the listener is told, so isSending is already false inside
                // the last file's onUploadCompleted.
                pending--;
                if (e == null) {
                    file.setSent(true);
                    // On success attachment is non-null. Its riakKey and slot are stored because
                    // remove sends them back to the server.
                    file.setRiakKey(attachment.riakKey);
                    file.setSlot(attachment.slot);
                } else {
                    file.setErrorOccurred(true);
                }
                FileSendListener listener = getListener();
                // A file deleted while uploading is updated but not reported. Otherwise
                // onUploadFinished and onUploadCompleted come in this order, even on failure.
                if (listener != null && files.contains(file)) {
                    listener.onUploadFinished(uri);
                    listener.onUploadCompleted(uri, e, fromServer);
                }
            }
        });
    }

    private void remove(final UploadingFile file) {
        Exception error = null;
        boolean serverError = false;
        try {
            Attachment result = ApiClient.getApi().removeAttachment(file.getRiakKey(), file.getSlot());
            if (result == null || !result.isSucceeded()) {
                serverError = true;
                error = new Exception(result != null ? result.getMessage() : null);
            }
        } catch (Exception e) {
            error = e;
        }
        final Exception e = error;
        final boolean fromServer = serverError;
        post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    // Only a confirmed removal drops the file. On failure it stays listed and
                    // sent, so deleteFile can be called for it again.
                    files.remove(file);
                }
                FileSendListener listener = getListener();
                if (listener != null) {
                    listener.onSendFinished(file.getLocalUri(), e, fromServer);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private FileSendListener getListener() {
        // Null while detached or when the activity doesn't implement the interface; callbacks are
        // then dropped.
        return getActivity() instanceof FileSendListener ? (FileSendListener) getActivity() : null;
    }

    /**
     * Called from writeTo on the upload thread for every buffer written; each call posts one
     * main-thread message.
     */
    private void reportProgress(final Uri uri, final double percentage) {
        post(new Runnable() {
            @Override
            public void run() {
                FileSendListener listener = getListener();
                if (listener != null) {
                    listener.onUploadProgress(uri, percentage);
                }
            }
        });
    }

    /**
     * The file's bytes, read from the device as they are sent, with the progress reported.
     */
    private class ProgressBody extends RequestBody {
        private final UploadingFile file;
        private final MediaType type;
        private final long length;

        ProgressBody(UploadingFile file, String type, long length) {
            this.file = file;
            this.type = MediaType.parse(type != null ? type : "application/octet-stream");
            this.length = length;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Opened on each writeTo call and closed in finally, so a repeated write reads the
            // file from its start.
            InputStream in = open();
            try {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    sent += read;
                    if (length > 0) {
                        // Percentage of the known length: 16384 of 65536 bytes gives 25.0. With
                        // 8192-byte reads, a 65536-byte file reports 8 times, ending at 100.0.
                        reportProgress(file.getLocalUri(), 100.0 * sent / length);
                    }
                }
            } finally {
                in.close();
            }
        }

        private InputStream open() throws IOException {
            // An existing file at the real path is read directly; otherwise the Uri is opened
            // through the ContentResolver.
            if (file.getRealPath() != null && new File(file.getRealPath()).exists()) {
                return new FileInputStream(file.getRealPath());
            }
            InputStream in = appContext.getContentResolver().openInputStream(file.getLocalUri());
            // A null stream becomes FileNotFoundException, so upload reports it as a failed file
            // and not as a crash.
            if (in == null) {
                throw new java.io.FileNotFoundException(String.valueOf(file.getLocalUri()));
            }
            return in;
        }
    }
}
