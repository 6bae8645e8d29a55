/*
 * Shows a payment page in a web view and reports the outcome to a ResultListener found through
 * ListenerHelper. The page URL is kept in the fragment arguments under "URL". The web view client
 * checks each page start for a redirect to localhost whose path contains success or error. PDF
 * links open through an external viewer intent. HTTP auth is answered with the country config's
 * credentials only for the configured server host. The JS interface is created with call trackers
 * turned off.
 */
package pl.velvolin.fragments.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.Set;

import pl.norravia.android.UriUtils;
import pl.norravia.android.listeners.ListenerHelper;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.config.CountryConfig;
import pl.velvolin.fragments.JSInterfaceWebFragment;
import pl.velvolin.helpers.IntentHelper;
import pl.velvolin.helpers.web.ProgressInfoWithExternalPdfWebViewClient;
import pl.velvolin.interfaces.WebViewJSInterface;

public class PaymentWebFragment extends JSInterfaceWebFragment {

    public static PaymentWebFragment newInstance(String urlToWebPage) {
        PaymentWebFragment fragment = new PaymentWebFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments Bundle so the URL survives the fragment being recreated.
        bundle.putString("URL", urlToWebPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new ProgressInfoWithExternalPdfWebViewClient(progressView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Checked as soon as a page starts loading, so the result is reported when the
                // redirect begins. The return value is not used here.
                handleUrl(url);
            }

            /**
             * Reports the payment result for "localhost" redirect urls ending in a
             * "success" or "error" path segment.
             */
            protected boolean handleUrl(String url) {
                Uri uri = Uri.parse(url);
                if (uri != null && "localhost".equals(uri.getHost())) {
                    List<String> pathSegments = uri.getPathSegments();
                    // Segments are checked in order and the first success or error wins. For
                    // example, /pay/error/success reports a failure.
                    for (String segmend : pathSegments) {
                        if (segmend.equals("success")) {
                            ResultListener resultListener = ListenerHelper.getListener(PaymentWebFragment.this, ResultListener.class);
                            if (resultListener != null) {
                                resultListener.onPaymentSucceeded();
                            }
                            return true;
                        }
                        if (segmend.equals("error")) {
                            try {
                                String errorDescription = null;
                                Set<String> names = UriUtils.getQueryParameterNames(uri);
                                String error = names.contains("error")
                                        ? uri.getQueryParameter("error")
                                        : null;
                                if (names.contains("error_description")) {
                                    errorDescription = uri.getQueryParameter("error_description");
                                }
                                ResultListener resultListener = ListenerHelper.getListener(PaymentWebFragment.this, ResultListener.class);
                                if (resultListener != null) {
                                    resultListener.onPaymentFailed(error, errorDescription);
                                }
                            } catch (Exception e) {
                            }
                            // The error path counts as handled whether or not a listener was found
                            // or notified.
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onPdfFound(String url) {
                // Wraps the PDF address in an online viewer page and opens it through a separate
                // view intent instead of this web view. If the intent cannot be started, the
                // failure is ignored.
                String viewerUrl = "http://docs.google.com/viewer?embedded=true&url=" + url;
                try {
                    Intent intent = IntentHelper.createViewIntent(viewerUrl);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                CountryConfig config = TablicaApplication.getInstance().getAppConfig().markActive();
                // The login goes only to the country's own server, not to a host the page led to.
                if (!TextUtils.isEmpty(config.httpAuthLogin)
                        && Uri.parse(TablicaApplication.getInstance().getAppConfig().getServerUrl()).getHost().equalsIgnoreCase(host)) {
                    // Without a stored login, or for any other host, no credentials are given here
                    // and the request goes on to the superclass call.
                    handler.proceed(config.httpAuthLogin, config.httpAuthPassword);
                }
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        };
    }

    @Override
    protected WebViewJSInterface createWebViewJSInterface() {
        WebViewJSInterface webViewJSInterface = super.createWebViewJSInterface();
        // Only call trackers are turned off for this page's JS bridge. Everything else comes from
        // the parent's interface.
        webViewJSInterface.setCallTrackers(false);
        return webViewJSInterface;
    }

    /**
     * Success and failure are each reported at most once per matching page start, and only when
     * ListenerHelper finds an implementation.
     */
    public interface ResultListener {
        void onPaymentSucceeded();

        void onPaymentFailed(String error, String description);
    }
}
