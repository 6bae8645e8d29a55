/*
 * A web page fragment: onCreateView wires a WebView to a progress-reporting client and loads the
 * page from the "URL" argument. The client calls onProgressStarted and onProgressFinished on this
 * fragment, which show and hide the progress view. Subclasses can supply another client through
 * createWebViewClient, and a touch listener moves focus into the page.
 */
package pl.velvolin.fragments.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pl.norravia.android.web.ProgressInfoWebViewClient;
import pl.velvolin.AppResources;

/**
 * Shows the page of the "URL" argument with a progress sign while it loads.
 */
public class SimpleWebFragment extends Fragment implements ProgressInfoWebViewClient.ProgressListener {

    protected WebView webView;
    protected ProgressInfoWebViewClient.ProgressListener progressView;
    private View progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layouts.fragment_web, container, false);
        webView = (WebView) view.findViewById(AppResources.IdResources.web_view);
        progress = view.findViewById(AppResources.IdResources.web_progress);
        // This must be set before createWebViewClient runs, since that method passes progressView
        // to the client.
        progressView = this;
        // Both clients and the touch listener are in place before loadUrl, so the first load
        // already reports its progress.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new ChromeClient(this));
        webView.setOnTouchListener(new FocusOnTouchListener(this));
        webView.loadUrl(getArguments().getString("URL"));
        return view;
    }

    /**
     * Subclasses override this to use another client; the default one reports load progress to
     * progressView, which is this fragment.
     */
    protected WebViewClient createWebViewClient() {
        return new ProgressInfoWebViewClient(progressView);
    }

    @Override
    public void onProgressStarted() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressFinished() {
        progress.setVisibility(View.GONE);
    }

    /**
     * The browser's default handling of dialogs, titles and progress.
     */
    static class ChromeClient extends WebChromeClient {
        final SimpleWebFragment fragment;

        ChromeClient(SimpleWebFragment simpleWebFragment) {
            super();
            fragment = simpleWebFragment;
        }
    }

    /**
     * A touch on the page gives it the focus, so that its text fields take the keyboard.
     */
    static class FocusOnTouchListener implements android.view.View.OnTouchListener {
        final SimpleWebFragment fragment;

        FocusOnTouchListener(SimpleWebFragment simpleWebFragment) {
            super();
            fragment = simpleWebFragment;
        }

        /**
         * Only down and up touches are looked at; every other action returns false at once.
         */
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                default:
                    return false;

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    break;
            }
            // On an unfocused page the touch requests focus; either way false is returned, so the
            // WebView still handles the touch itself.
            if (!view.hasFocus()) {
                view.requestFocus();
                return false;
            } else {
                return false;
            }
        }
    }
}
