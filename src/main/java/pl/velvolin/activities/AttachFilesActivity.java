/*
 * Runs a screen where the user picks up to five files, uploads them and returns the uploaded ones
 * to the caller. Picks come from the add dialog, which opens the photo chooser or the system file
 * picker, and each pick is checked for duplicate, count, extension and size in addFile. A passing
 * file gets a row and is handed to a FileSendFragment, which does the upload and reports back
 * through the FileSendListener callbacks. holdersByUri and rowHolders track the same rows, and
 * removeHolder keeps them in step. When the user leaves through Done, back or Up, only sent files
 * go back in the "filesResult" extra.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import pl.norravia.android.mime.MimeTypeUtils;
import pl.norravia.android.util.FileUtils;
import pl.norravia.android.util.ToastUtil;
import pl.norravia.android.util.ViewUtils;
import pl.velvolin.AppResources;
import pl.velvolin.data.GalleryPhoto;
import pl.velvolin.data.UploadingFile;
import pl.velvolin.fragments.attachments.FileSendFragment;
import pl.velvolin.fragments.attachments.FileSendListener;
import pl.velvolin.fragments.attachments.FileViewHolder;
import pl.velvolin.fragments.dialogs.AddAttachmentDialogFragment;
import pl.velvolin.fragments.dialogs.simple.SimpleDialogFragment;
import pl.velvolin.fragments.dialogs.simple.SimpleDialogListener;
import pl.velvolin.logic.exceptions.FileSizeOverLimitException;

public class AttachFilesActivity extends BaseActivity implements FileSendListener, AddAttachmentDialogFragment.Listener, SimpleDialogListener {
    /**
     * Extensions accepted by isExtensionAllowed; it lower-cases the extension before the lookup.
     * The set is also printed on screen as the list of supported types.
     */
    public static final Set<String> allowedExtensions = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "doc", "pdf", "gif", "zip",
            "rar", "tar", "html", "htm", "swf", "txt", "xls", "docx", "xlsx"));


    /**
     * Image types may exceed the size limit in addFile. isImageExtension does not lower-case, so
     * only lower-case extensions match here.
     */
    public static final Set<String> imageExtensions = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif"));

    protected Button doneButton;
    protected Button addButton;
    protected LinearLayout rowsContainer;
    protected View addLayout;
    protected FileSendFragment sendFragment;

    /**
     * Maps each file's local URI to its row. Its size is the file count used by the five-file
     * limit and by canAddMoreFiles, and containsKey is the duplicate check.
     */
    private LinkedHashMap<Uri, FileViewHolder> holdersByUri = new LinkedHashMap<>();
    /**
     * Rows in the order they were added to the container. updateRows reads it by index, so its
     * order must match the file list passed in.
     */
    private List<FileViewHolder> rowHolders = new ArrayList<>();

    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDonePressed();
        }
    };
    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAddDialog();
        }
    };

    private String notLoadedDialogTag = "tag_dialog_some_not_loaded";

    /**
     * The caller gets the outcome in onActivityResult with request code 9983 and the sent files
     * under "filesResult". If initialFiles is null, no "filesInit" extra is put and the screen
     * starts empty.
     */
    public static void start(Fragment fragment, ArrayList<UploadingFile> initialFiles) {
        final Intent intent = new Intent(fragment.getActivity(), AttachFilesActivity.class);

        if (initialFiles != null) {
            intent.putParcelableArrayListExtra("filesInit", initialFiles);
        }
        fragment.startActivityForResult(intent, 9983);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_attach_files);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(AppResources.string.attachments_attach_files);
        actionBar.setDisplayHomeAsUpEnabled(true);

        rowsContainer = (LinearLayout) findViewById(AppResources.id.attachmentRowsContainer);
        TextView tvInfo = (TextView) findViewById(AppResources.id.tvInfo);

        addButton = (Button)findViewById(AppResources.id.addButton);
        addLayout = findViewById(AppResources.id.attachmentAddLayout);

        StringBuilder builder = new StringBuilder();

        // Joins the extensions with ", " and puts the localized "and" before the last one. For
        // three items a, b, c, i goes 1, 2, 3, giving "a, b and c". HashSet iteration order is not
        // fixed, so the order on screen may vary.
        final int size = allowedExtensions.size();
        int i = 0;
        for (String extension : allowedExtensions) {
            i++;
            if (i > 1) {
                builder.append(i == size ? " " + getString(AppResources.string.and) + " " : ", ");
            }

            builder.append(extension);
        }

        tvInfo.setText(builder.toString());

        doneButton = (Button) findViewById(AppResources.id.doneButton);
        doneButton.setOnClickListener(doneClickListener);
        addButton.setOnClickListener(addClickListener);

        FragmentManager fm = getSupportFragmentManager();
        // On a first start the send fragment is created, seeded with any initial files, and rows
        // are built for them. After recreation the fragment is found by its tag and the rows are
        // rebuilt from its file list, so it holds the file state across restarts.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("filesInit")) {
                final ArrayList<UploadingFile> initialFiles = extras.getParcelableArrayList("filesInit");
                addSendFragmentWithFiles(fm, initialFiles);
                setFiles(initialFiles);
            } else {
                addSendFragment(fm);
            }
        } else {
            sendFragment = (FileSendFragment) fm.findFragmentByTag("send_fragment_tag");
            final List<UploadingFile> files = sendFragment.getFiles();
            setFiles(files);
        }

        updateAddVisibility();

    }

    private void addSendFragment(FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        sendFragment = FileSendFragment.newInstance();
        transaction.add(sendFragment, "send_fragment_tag");
        transaction.commit();
    }

    private void addSendFragmentWithFiles(FragmentManager fm, ArrayList<UploadingFile> initialFiles) {
        FragmentTransaction transaction = fm.beginTransaction();
        sendFragment = FileSendFragment.newInstance(initialFiles);
        transaction.add(sendFragment, "send_fragment_tag");
        transaction.commit();
    }

    /**
     * Rebuilds every row from the given list and replaces holdersByUri with a fresh map. Each row
     * is then set to sent, error or waiting.
     */
    private void setFiles(List<UploadingFile> uriList) {
        LinkedHashMap<Uri, FileViewHolder> newHolders = new LinkedHashMap<>();

        // Removes every child except the last, counting down so the views still to remove keep
        // their indices.
        for (int i = rowsContainer.getChildCount() - 2; i >= 0; i--) {
            rowsContainer.removeViewAt(i);
        }

        rowHolders.clear();

        for (UploadingFile uri : uriList) {
            FileViewHolder holder = createRowHolder();
            holder.setFileData(uri.getLocalUri(), uri.getFileName());

            newHolders.put(uri.getLocalUri(), holder);
        }

        holdersByUri = newHolders;
        updateRows(uriList);
    }

    /**
     * Relies on rowHolders having been filled by setFiles in the same order as uriList, so index i
     * names the row for file i.
     */
    private void updateRows(List<UploadingFile> uriList) {
        for (int i = 0; i < uriList.size(); i++) {
            updateRowState(rowHolders.get(i), uriList.get(i));
        }
    }

    private void updateAddVisibility() {
        ViewUtils.setVisible(addLayout, canAddMoreFiles());
    }

    /**
     * A file that is sent without error takes the success path through applyUploadResult, which
     * also wires its delete button. An errored file gets the retry and delete handlers, and any
     * other file shows as waiting.
     */
    private void updateRowState(FileViewHolder holder, UploadingFile uploadingFile) {
        if (uploadingFile.isSent() && !uploadingFile.isErrorOccurred()) {
            applyUploadResult(uploadingFile.getLocalUri(), null, false);
        } else if (uploadingFile.isErrorOccurred()) {
            setErrorState(holder);
        } else {
            holder.showWaitingInQueue();
        }
    }

    /**
     * Does nothing while the fragment is still sending, so back and Up are ignored during an
     * upload. filterSent returns a subset, so the <= test holds only when every file is sent. With
     * 3 files and 2 sent, 3 <= 2 fails and the dialog is shown instead of leaving.
     */
    private void onDonePressed() {
        boolean waiting = sendFragment.isSending();

        if (!waiting) {
            ArrayList<UploadingFile> uriList = sendFragment.getFiles();
            ArrayList<UploadingFile> filteredResult = filterSent(uriList);

            boolean allUploaded = uriList.size() <= filteredResult.size();
            if (allUploaded) {
                returnResult(filteredResult);
            } else {
                showNotAllUploadedDialog();
            }
        }
    }

    private ArrayList<UploadingFile> filterSent(ArrayList<UploadingFile> uriList) {
        ArrayList<UploadingFile> results = new ArrayList<>();
        for (UploadingFile uri : uriList) {
            if (uri.isSent()) {
                results.add(uri);
            }
        }

        return results;
    }

    private void returnResult(ArrayList<UploadingFile> results) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("filesResult", results);
        setResult(Activity.RESULT_OK, data);

        finish();
    }


    /**
     * Back goes through the same check as Done rather than finishing directly.
     */
    @Override
    public void onBackPressed() {
        onDonePressed();
    }

    private void showNotAllUploadedDialog() {
        new SimpleDialogFragment.Builder()
                .setMessage(AppResources.string.please_wait)
                .setNegativeButton(AppResources.string.attachemnts_back)
                .setPositiveButton(AppResources.string.attachemnts_accept)
                .setTitle(AppResources.string.attachemnts_attaching)
                .setMessage(AppResources.string.attachemnts_some_attachments_are_not_uploaded_because_of_error)
                .setCancelable(false)
                .build()
                .show(getSupportFragmentManager(), notLoadedDialogTag);
    }

    private void showAddDialog() {
        AddAttachmentDialogFragment dialog = AddAttachmentDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void openGallery() {
        PhotoChooseActivity.start(this, new ArrayList<GalleryPhoto>());
    }

    @Override
    public void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        // Request code 1 is handled in onActivityResult, which adds the picked URI with no real
        // path.
        startActivityForResult(Intent.createChooser(intent, ""), 1);
    }

    @Override
    public void onDialogToggled(boolean show) {
    }

    /**
     * "Accept" in the not-all-uploaded dialog leaves with the files that were sent.
     */
    @Override
    public void onPositiveClicked(int requestCode) {
        returnResult(filterSent(sendFragment.getFiles()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Results under this code carry an "imageUri" and an "imagePath" extra, passed on to
            // addFile.
            case 12395:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        final String imagePath = data.getStringExtra("imagePath");
                        final Uri imageUri = data.getParcelableExtra("imageUri");
                        addFile(imageUri, imagePath);
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        addFile(data.getData(), null);
                    }
                }
                break;
        }
    }

    /**
     * Checks run in this order: duplicate URI, count, extension, then size. With 4 files, size() >
     * 4 is false and the fifth file is taken; a sixth is refused.
     */
    private void addFile(Uri fileUri, String realPath) {
        if (holdersByUri.containsKey(fileUri)) {
            ToastUtil.show(this, AppResources.string.attachments_this_file_is_already_added);
            supportInvalidateOptionsMenu();
            return;
        }
        if (holdersByUri.size() > 4) {
            ToastUtil.show(this, AppResources.string.attachments_max_attachments_count);
            return;
        }

        String type = getContentResolver().getType(fileUri);
        final String extension = MimeTypeUtils.getExtension(type);
        boolean extensionOk = isExtensionAllowed(extension);
        if (!extensionOk) return;

        // A size of null passes. A file over 2056392 bytes is refused unless its extension is an
        // image type.
        final Long sizeInBytes = FileUtils.getFileSize(this, fileUri);
        if (sizeInBytes != null && sizeInBytes > 2056392L) {
            if (!isImageExtension(extension)) {
                ToastUtil.show(this, AppResources.string.attachments_file_size_to_big);
                return;
            }
        }

        if (extensionOk) {
            updateAddVisibility();
            addFileRow(fileUri, realPath);
        }

        // Invalidating the menu runs onPrepareOptionsMenu and then updateMenu, which shows or
        // hides the add controls after the map has changed.
        supportInvalidateOptionsMenu();
    }

    private boolean isImageExtension(String extension) {
        return imageExtensions.contains(extension);
    }

    private boolean isExtensionAllowed(String fileExt) {
        if (fileExt == null) {
            ToastUtil.show(this,
                    String.format(getString(AppResources.string.attachments_extension_is_not_supported), "unknown"));
            return false;
        }

        if (allowedExtensions.contains(fileExt.toLowerCase())) {
            return true;
        }

        ToastUtil.show(this,
                String.format(getString(AppResources.string.attachments_extension_is_not_supported),
                        fileExt.toUpperCase()));
        return false;
    }

    /**
     * createRowHolder has already appended the new holder, so size() - 1 is its index. With 2
     * existing rows the new one is at index 2. The URI is stored in holdersByUri before sending,
     * so upload callbacks for it can find the row.
     */
    private void addFileRow(Uri uri, String realPath) {
        FileViewHolder holder = createRowHolder();
        updateAddVisibility();

        String fileName = FileUtils.getFileName(this, uri);
        holder.setFileData(uri, fileName);

        int insertIndex = rowHolders.size() - 1;
        holdersByUri.put(uri, holder);
        holder.showWaitingInQueue();
        sendFragment.sendFile(uri, realPath, fileName, insertIndex, false);
    }

    private FileViewHolder createRowHolder() {
        final FileViewHolder holder = new FileViewHolder(this, rowsContainer);

        rowsContainer.addView(holder.itemView, rowsContainer.getChildCount());
        rowHolders.add(holder);

        return holder;
    }

    /**
     * getHolder returns null for a URI with no row.
     */
    @Override
    public void onUploadProgress(Uri uri, double percentage) {
        getHolder(uri).showUploadProgress(percentage);
    }

    @Override
    public void onUploadFinished(Uri uri) {
        getHolder(uri).showWaitingInQueue();
    }

    /**
     * Done stays disabled while an upload runs and is re-enabled in onUploadCompleted only once
     * the fragment reports that it is not sending.
     */
    @Override
    public void onUploadStarted(Uri uri) {
        getHolder(uri).showStartUploading();
        doneButton.setEnabled(false);
    }

    @Override
    public void onUploadCompleted(Uri uri, Exception e, boolean serverError) {
        applyUploadResult(uri, e, serverError);

        if (!sendFragment.isSending()) {
            doneButton.setEnabled(true);
        }
    }

    /**
     * A send that finishes with no exception removes the file's row. Otherwise only a generic
     * error toast is shown.
     */
    @Override
    public void onSendFinished(Uri uri, Exception e, boolean serverError) {
        if (e == null) {
            removeFile(uri);
        } else {
            ToastUtil.show(this, AppResources.string.error_default);
        }
    }

    private FileViewHolder getHolder(Uri uri) {
        return holdersByUri.get(uri);
    }

    /**
     * A server error with no exception shows a toast only and leaves the row as it was. On success
     * the delete button asks the fragment to delete the file. Only the AlreadyRemoved mode drops
     * the row here; for other modes the row stays until onSendFinished removes it. Any exception
     * marks the row as errored, after a specific toast for a file that is too large or not found.
     */
    private void applyUploadResult(final Uri uri, Exception e, boolean serverError) {
        final FileViewHolder holder = holdersByUri.get(uri);

        if (e == null) {
            if (serverError) {
                ToastUtil.show(this, getString(AppResources.string.photos_server_photo_handling_error));
            } else {
                holder.showUploadSuccess();
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileSendFragment.DeletedMode mode = sendFragment.deleteFile(uri);
                        if (mode == FileSendFragment.DeletedMode.AlreadyRemoved) {
                            removeFile(uri);
                        }
                    }
                });
            }
        } else {
            if (e instanceof FileSizeOverLimitException) {
                ToastUtil.show(this, getString(AppResources.string.attachments_file_size_to_big));
            } else if (e instanceof FileNotFoundException) {
                ToastUtil.show(this, getString(AppResources.string.nothing_found));
            }
            setErrorState(holder);
        }
    }

    /**
     * Retry and delete act on holder.fileUri, so they keep working after other rows are removed.
     * Delete drops the row at once only for AlreadyRemoved, then refreshes the menu and the add
     * area.
     */
    private void setErrorState(final FileViewHolder holder) {
        holder.showUploadError();

        holder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFragment.retry(holder.fileUri);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FileSendFragment.DeletedMode mode = sendFragment.deleteFile(holder.fileUri);
                if (mode == FileSendFragment.DeletedMode.AlreadyRemoved) {
                    removeHolder(holder);
                }
                supportInvalidateOptionsMenu();
                updateAddVisibility();
            }
        });

        int pos = rowHolders.indexOf(holder);
    }

    /**
     * Removes the row from the map, the list and the container together, so the file count and the
     * view stay in agreement.
     */
    private void removeHolder(FileViewHolder holder) {
        holdersByUri.remove(holder.fileUri);
        rowHolders.remove(holder);
        rowsContainer.removeView(holder.itemView);
    }

    private void removeFile(Uri uri) {
        FileViewHolder holder = holdersByUri.get(uri);
        if (holder != null) {
            removeHolder(holder);
        }
        supportInvalidateOptionsMenu();
        updateAddVisibility();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.menu.menu_attach_files, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onDonePressed();
            return true;
        } else if (id == AppResources.id.action_add) {
            showAddDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Sets the on-screen add area and the add menu item to the same visibility. Nothing changes if
     * the menu has no add item.
     */
    public void updateMenu(Menu menu) {
        MenuItem addItem = menu.findItem(AppResources.id.action_add);
        if (addItem != null) {
            boolean visible = canAddMoreFiles();
            ViewUtils.setVisible(addLayout, visible);
            addItem.setVisible(visible);
        }
    }

    /**
     * True while fewer than five files are tracked: 4 gives true and 5 gives false.
     */
    boolean canAddMoreFiles() {
        return holdersByUri.size() <= 4;
    }

    /**
     * A refresh from the fragment ends the screen at once, returning the files that are marked
     * sent.
     */
    @Override
    public void onFilesRefreshed(int totalFiles) {
        returnResult(filterSent(sendFragment.getFiles()));
    }
}
