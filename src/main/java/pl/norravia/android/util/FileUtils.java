/*
 * Reads a file's size and display name. File Uris are read from the file system; other Uris are
 * read by querying the content resolver for the openable columns. The cursor is closed in every
 * case.
 */
package pl.norravia.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

/**
 * Size and name of a file given by a content or file Uri.
 */
public class FileUtils {

    /**
     * Null when the size can't be read.
     */
    public static Long getFileSize(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            // A missing file gives null rather than 0.
            return file.exists() ? file.length() : null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            // The size is null when the provider returns no row or leaves the size column empty.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            // Any exception from the query counts as an unknown size.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The name the provider shows, else the Uri's last path segment.
     */
    public static String getFileName(Context context, Uri uri) {
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                // falls back to the path
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // File Uris and every failed lookup end here; for a file path this is the file's name.
        return uri.getLastPathSegment();
    }
}
