package pl.velvolin.helpers;

import android.net.Uri;

public class UrlParamHelper2 {

    /**
     * The query parameter's value, "" when it is absent.
     */
    public static String getQueryParam(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return value == null ? "" : value;
    }
}
