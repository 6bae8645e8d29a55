/*
 * Serves test-made files and gallery photos to code that goes through the content resolver.
 * register must run first in each test: it clears both static maps and installs the provider under
 * both authorities. After that, add and addPhoto fill the maps that query and getType read.
 */
package pl.velvolin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * A document provider of files the test makes ("content://test.files/NAME"), and the gallery
 * (MediaStore images) with the photos the test adds. A file made without content can't be read.
 */
public class TestFiles extends ContentProvider {

    /**
     * Keyed by file name, and each value is {type, content, size}. The maps are static so the
     * provider instances Robolectric creates see what the test added.
     */
    private static final Map<String, Object[]> files = new LinkedHashMap<>();
    private static final Map<Long, String> photos = new LinkedHashMap<>();

    public static void register() {
        files.clear();
        photos.clear();
        Robolectric.setupContentProvider(TestFiles.class, "test.files");
        Robolectric.setupContentProvider(TestFiles.class, "media");
    }

    /**
     * size is stored apart from content, so a file can report a size its bytes do not have, or
     * report a size while having no bytes.
     */
    public static Uri add(String name, String type, final byte[] content, long size) {
        files.put(name, new Object[]{type, content, size});
        Uri uri = Uri.parse("content://test.files/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                () -> content != null ? new ByteArrayInputStream(content) : new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new FileNotFoundException(name);
                    }
                });
        return uri;
    }

    public static void addPhoto(long id, String path) {
        photos.put(id, path);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Gallery queries ignore projection, selection and sort order, and return every added
        // photo in insertion order.
        if ("media".equals(uri.getAuthority())) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (Map.Entry<Long, String> photo : photos.entrySet()) {
                cursor.addRow(new Object[]{photo.getKey(), photo.getValue()});
            }
            return cursor;
        }
        Object[] file = files.get(uri.getLastPathSegment());
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            // Only the SIZE column gets the stored size; every other requested column, such as
            // DISPLAY_NAME, gets the name. A name that was never added fails only when SIZE is
            // asked for.
            row[i] = OpenableColumns.SIZE.equals(projection[i]) ? file[2] : uri.getLastPathSegment();
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        Object[] file = files.get(uri.getLastPathSegment());
        return file == null ? null : (String) file[0];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
