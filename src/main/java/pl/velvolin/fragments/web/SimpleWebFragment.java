package pl.velvolin.fragments.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
        progressView = this;
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new SimpleWebFragment$1(this));
        webView.setOnTouchListener(new SimpleWebFragment$2(this));
        webView.loadUrl(getArguments().getString("URL"));
        return view;
    }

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
}
