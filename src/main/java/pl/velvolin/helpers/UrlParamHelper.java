/*
 * Builds and reads site links against the app's server address.
 */
package pl.velvolin.helpers;

import android.net.Uri;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.logic.ApiClient;

/**
 * Site links as the app opens them.
 */
public class UrlParamHelper {

    /**
     * The app's marks on a site page link: the app and the language it shows.
     */
    public static Uri.Builder addCommonParams(Uri.Builder builder) {
        // These are appended, not replaced, so a builder that already has "lang" ends up with two
        // of them.
        return builder.appendQueryParameter("app", "android")
                      .appendQueryParameter("lang", ApiClient.getInstance().getLanguageCode());
    }

    /**
     * The link's path and query on the app's server address.
     */
    public static String normalizeUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = Uri.parse(TablicaApplication.getInstance().getAppConfig().getServerUrl()).buildUpon();
        if (uri.getEncodedPath() != null) {
            builder.appendEncodedPath(uri.getEncodedPath().replaceFirst("^/", ""));
        }
        // The link's query replaces any query of the server address; a link with no query gives
        // none.
        return builder.encodedQuery(uri.getEncodedQuery()).build().toString();
    }

    /**
     * The query parameter's value, "" when it is absent.
     */
    public static String getQueryParam(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return value == null ? "" : value;
    }
}
