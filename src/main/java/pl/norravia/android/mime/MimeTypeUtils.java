/*
 * Maps file extensions to MIME types and back, ignoring case. It looks first in a fixed table and
 * falls back to the platform MimeTypeMap. Where both know a type, the table wins.
 */
package pl.norravia.android.mime;

import android.webkit.MimeTypeMap;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Extension and MIME type of a file, each from the other. The app's own file types come from the
 * table; anything else from the system's map.
 */
public class MimeTypeUtils {

    /**
     * Insertion order matters for the reverse lookup. Where two extensions share a type, the first
     * one put wins, so image/jpeg gives "jpg" and text/html gives "html".
     */
    private static final Map<String, String> typesByExtension = new LinkedHashMap<>();

    static {
        typesByExtension.put("jpg", "image/jpeg");
        typesByExtension.put("jpeg", "image/jpeg");
        typesByExtension.put("png", "image/png");
        typesByExtension.put("gif", "image/gif");
        typesByExtension.put("pdf", "application/pdf");
        typesByExtension.put("doc", "application/msword");
        typesByExtension.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        typesByExtension.put("xls", "application/vnd.ms-excel");
        typesByExtension.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        typesByExtension.put("zip", "application/zip");
        typesByExtension.put("rar", "application/x-rar-compressed");
        typesByExtension.put("tar", "application/x-tar");
        typesByExtension.put("html", "text/html");
        typesByExtension.put("htm", "text/html");
        typesByExtension.put("swf", "application/x-shockwave-flash");
        typesByExtension.put("txt", "text/plain");
    }

    /**
     * Null for a null or unknown type.
     */
    public static String getExtension(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        String type = mimeType.toLowerCase(Locale.US);
        // Parameters are cut off, so "text/html; charset=UTF-8" becomes "text/html" and yields
        // "html".
        int parameters = type.indexOf(';');
        if (parameters >= 0) {
            type = type.substring(0, parameters).trim();
        }
        // A linear scan is needed because the table is keyed by extension, not by type.
        for (Map.Entry<String, String> entry : typesByExtension.entrySet()) {
            if (entry.getValue().equals(type)) {
                return entry.getKey();
            }
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
    }

    /**
     * Null for a null or unknown extension.
     */
    public static String getMimeType(String extension) {
        if (extension == null) {
            return null;
        }
        String ext = extension.toLowerCase(Locale.US);
        String type = typesByExtension.get(ext);
        // The extension is expected without a leading dot; "PNG" is lowercased to "png" before the
        // lookup.
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
