/*
 * WebViewClient that forwards page start and page finish to the one ProgressListener given at
 * construction. Each callback runs the base WebViewClient behaviour first and then the listener,
 * which is called without a null check.
 */
package pl.norravia.android.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells the listener when a page starts and ends loading.
 */
public class ProgressInfoWebViewClient extends WebViewClient {

    public interface ProgressListener {
        void onProgressStarted();

        void onProgressFinished();
    }

    private final ProgressListener listener;

    public ProgressInfoWebViewClient(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onProgressStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onProgressFinished();
    }
}
