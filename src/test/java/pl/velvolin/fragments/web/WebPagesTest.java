/*
 * Drives the web screens that the data cache opens from the main screen. In each test, a callback
 * on a fresh main screen asks for a screen, the started intent is checked against the expected
 * activity, and that activity is built from the intent. One test calls the page's JavaScript
 * bridge to open an ad natively. The others feed URLs straight into the web view client to check
 * three things: PDF links are handed to another activity, error and success redirects finish the
 * payment screen with a toast or a result code, and HTTP auth credentials go only to the backend's
 * own host.
 */
package pl.velvolin.fragments.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.activities.MainActivity;
import pl.velvolin.activities.PaymentWebActivity;
import pl.velvolin.activities.SingleAdActivity;
import pl.velvolin.activities.WebViewActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.interfaces.WebViewJSInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Set once for the class; tests use its base URL to build page addresses and to find the host
     * that may receive the login.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /** The screen the router starts from the main screen, created. */
    private static <T extends Activity> T opened(Class<T> screen, java.util.function.Consumer<MainActivity> open) {
        // A new main screen on every call means the next started activity can only be the one this
        // callback triggered.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open.accept(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the router chose another screen, instead of building the requested class
        // from an intent meant for something else.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.web_view);
    }

    @Test
    public void aPageAskingForAnAdOpensItAndCloses() throws Exception {
        String page = server.baseUrl() + "help/";
        Activity web = opened(WebViewActivity.class, main -> TablicaApplication.getInstance().getDataCache().openWeb(main, page, null));
        // The web view must load exactly the address it was given, with nothing added or
        // rewritten.
        assertEquals(page, shadowOf(webView(web)).getLastLoadedUrl());

        // The bridge is looked up under the name the screen registered it with; the request is
        // query-string shaped, and the data URL is percent-encoded so that its colon and slashes
        // stay inside one parameter value.
        WebViewJSInterface bridge = (WebViewJSInterface) shadowOf(webView(web)).getJavascriptInterface("Android");
        bridge.sendAPIRequest("nativeView=ad&dataUrl=" + URLEncoder.encode(server.baseUrl() + "5004/", "utf-8"));
        // Handling nativeView=ad finishes the web screen; waiting for that guarantees that the ad
        // intent has already been started.
        Idle.until(web::isFinishing);
        Intent ad = shadowOf(web).getNextStartedActivity();
        assertEquals(SingleAdActivity.class.getName(), ad.getComponent().getClassName());
        // The ad screen receives the decoded data URL, unchanged, under adUri.
        assertEquals(server.baseUrl() + "5004/", ad.getStringExtra("adUri"));
    }

    @Test
    public void thePaymentPageReportsItsResultAndOpensPdfsOutside() throws Exception {
        Activity pay = opened(PaymentWebActivity.class, main -> TablicaApplication.getInstance().getDataCache()
                .openMultipay(main, server.baseUrl() + "payment/multipay/5101/", "Promote", false));
        WebView view = webView(pay);
        // Calling onPageStarted directly simulates a navigation without any loading; a URL ending
        // in .pdf must be passed to an outside activity whose data ends with url= followed by the
        // PDF address.
        shadowOf(view).getWebViewClient().onPageStarted(view, server.baseUrl() + "terms.pdf", null);
        assertTrue(shadowOf(pay).getNextStartedActivity().getDataString().endsWith("url=" + server.baseUrl() + "terms.pdf"));

        // The error redirect carries a form-encoded error_description; the screen must toast it
        // decoded, with "+" turned into a space, and then finish.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://localhost/pay/error?error=declined&error_description=Card+declined", null);
        Idle.until(() -> "Card declined".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());

        // A fresh screen is opened, this time with a last argument of true, so that the success
        // redirect reaches a live activity and not the one that just finished.
        Activity again = opened(PaymentWebActivity.class, main -> TablicaApplication.getInstance().getDataCache()
                .openMultipay(main, server.baseUrl() + "payment/multipay/5101/", "Promote", true));
        shadowOf(webView(again)).getWebViewClient().onPageStarted(webView(again), "http://localhost/pay/success", null);
        // The success path must set RESULT_OK as the screen's result.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /** The configured site login is given to the country's own server only, not to a host the payment led to. */
    @Test
    public void thePaymentPageGivesTheSiteLoginOnlyToItsOwnServer() throws Exception {
        // The login is set on the config that markActive returns, before the payment screen is
        // opened.
        TablicaApplication.getInstance().getAppConfig().markActive().httpAuthLogin = "tester";
        Activity pay = opened(PaymentWebActivity.class, main -> TablicaApplication.getInstance().getDataCache()
                .openMultipay(main, server.baseUrl() + "payment/multipay/5101/", "Promote", false));
        List<String> given = new ArrayList<>();
        // Records only the usernames passed to proceed; cancel does nothing, so a refused request
        // leaves the list unchanged.
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                given.add(username);
            }

            @Override
            public void cancel() {
            }
        };
        WebView view = webView(pay);
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, handler, "pay.example.net", "Payments");
        // A host that does not belong to the backend gets no credentials at all.
        assertEquals(List.of(), given);
        // The backend's own host, parsed from its base URL, receives the configured login exactly
        // once.
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, handler, Uri.parse(server.baseUrl()).getHost(), "Site");
        assertEquals(List.of("tester"), given);
    }
}
