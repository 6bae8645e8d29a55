/*
 * Narrows the suffix-matching web client to the single suffix ".pdf" and turns each match into an
 * onPdfFound call for subclasses to implement.
 */
package pl.velvolin.helpers.web;

import java.util.Arrays;

public abstract class ProgressInfoWithExternalPdfWebViewClient extends ProgressInfoWithExternalHandlesWebViewClient {

    public ProgressInfoWithExternalPdfWebViewClient(ProgressListener listener) {
        super(listener, Arrays.asList(".pdf"));
    }

    @Override
    public void onSuffixMatched(String url, String suffix) {
        if (".pdf".equals(suffix))
            onPdfFound(url);
    }

    /**
     * Called when pdf file url is recognized. We should provide
     * external viewer for this
     */
    public abstract void onPdfFound(String url);

}
