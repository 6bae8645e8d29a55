/*
 * Passes through to the platform Uri's set of query parameter names.
 */
package pl.norravia.android;

import android.net.Uri;

import java.util.Set;

public class UriUtils {

    public static Set<String> getQueryParameterNames(Uri uri) {
        return uri.getQueryParameterNames();
    }
}
