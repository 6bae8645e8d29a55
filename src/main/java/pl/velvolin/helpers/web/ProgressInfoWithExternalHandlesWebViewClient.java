/*
 * Extends the progress-reporting web client so that each page start is checked against a list of
 * URL suffixes, and every match is handed to the subclass through onSuffixMatched.
 */
package pl.velvolin.helpers.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import pl.norravia.android.web.ProgressInfoWebViewClient;

public abstract class ProgressInfoWithExternalHandlesWebViewClient extends ProgressInfoWebViewClient {

    public ProgressInfoWithExternalHandlesWebViewClient(ProgressListener listener, List<String> externalHandles) {
        super(listener);
        // The field initializer has already run when this line runs, so the list exists, and
        // addAll copies the handles so later changes to the caller's list have no effect.
        this.externalSuffixes.addAll(externalHandles);
    }

    List<String> externalSuffixes = new ArrayList<>();

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        for (String suffix : externalSuffixes) {
            // The match is case-sensitive and uses the whole URL, so "a.pdf" matches but "a.PDF"
            // and "a.pdf?x=1" do not, and each matching suffix fires its own call.
            if (url.endsWith(suffix)) {
                onSuffixMatched(url, suffix);
            }
        }

    }

    public abstract void onSuffixMatched(String url, String suffix);

}
