/*
 * Looks up the MIME type for a file extension through MimeTypeUtils.
 */
package pl.velvolin.helpers;

import pl.norravia.android.mime.MimeTypeUtils;

public class MimeHelper {

    public static String getMimeType(String extension) {
        return MimeTypeUtils.getMimeType(extension);
    }
}
