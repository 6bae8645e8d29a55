/*
 * Makes ACTION_VIEW intents from url strings; Uri.parse does not check the url, and the caller
 * starts the intent.
 */
package pl.velvolin.helpers;

import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

    /**
     * Opens the url in the app that shows it.
     */
    public static Intent createViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
