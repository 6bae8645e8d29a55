/*
 * Exposes a bridge that page JavaScript calls with a query string of commands, which are then
 * carried out on the UI thread against the hosting Activity. sendAPIRequest parses the query into
 * a Uri and reads independent parameters in a fixed order: a native screen to open, an external
 * URL, back-navigation flags, login state, tracking, and a final close. Several commands can be
 * combined in one call. Shared state is limited to weak references to the host and two flags that
 * control finishing and tracking.
 */
package pl.velvolin.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import pl.velvolin.AppResources.StringResources;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.fragments.JSInterfaceWebFragment;
import pl.velvolin.helpers.ErrorLog;
import pl.velvolin.helpers.UrlParamHelper;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.tracker.TrackerHelper;

public class WebViewJSInterface {

    /**
     * Weak references mean this bridge, which the WebView holds, does not keep the Activity or
     * fragment alive, so every use must check for null.
     */
    WeakReference<JSInterfaceWebFragment> fragment;
    WeakReference<Context> context;

    /**
     * When true, the Activity is finished after the index, ads, adding or ad native view is
     * opened, so the new screen replaces this one.
     */
    boolean closeWhenStartNativeView = false;
    /**
     * Read inside the posted Runnable, so a change made through the setter before the Runnable
     * runs still takes effect.
     */
    protected boolean callTrackers = true;

    public void setCallTrackers(boolean callTrackers) {
        this.callTrackers = callTrackers;
    }

    public WebViewJSInterface(Context context, JSInterfaceWebFragment fragment, boolean closeWhenStartNativeView) {
        this.fragment = new WeakReference<>(fragment);
        this.context = new WeakReference<>(context);
        this.closeWhenStartNativeView = closeWhenStartNativeView;
    }

    @JavascriptInterface
    public boolean hideBack() {
        return true;
    }

    @JavascriptInterface
    public boolean sendAPIRequest(final String query) {

        // The query is appended after "?" to the configured API URL only so that its parameters
        // can be parsed: "nativeView=ad&dataUrl=x" becomes "<apiUrl>?nativeView=ad&dataUrl=x". The
        // Uri is logged and read here.
        final Uri uri = Uri.parse(TablicaApplication.getInstance().getAppConfig().getApiUrl() + "?" + query);

        ErrorLog.log("CONNECTION", uri.toString());
        // The context must be an Activity; if it has already been collected, the whole command is
        // dropped and the method still returns false.
        final Activity activity = (Activity) context.get();

        if (activity != null) {
            // JavascriptInterface methods are called on a WebView background thread, so starting
            // activities and finishing must be moved to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Read again because the Activity can be destroyed between posting the
                    // Runnable and running it.
                    Activity activity = (Activity) context.get();

                    if (activity != null) {
                        // An empty value counts as no native view, and values other than index,
                        // ads, adding and ad are ignored without error.
                        if (!UrlParamHelper.getQueryParam(uri, "nativeView").equals("")) {
                            String nativeView = UrlParamHelper.getQueryParam(uri, "nativeView");
                            if (nativeView.equals("index")) {
                                TablicaApplication.getInstance().getDataCache().openMain(activity);
                                if (closeWhenStartNativeView)
                                    activity.finish();
                            } else if (nativeView.equals("ads")) {
                                try {
                                    // dataUrl arrives percent-encoded and is decoded as UTF-8
                                    // first, so "%2Fads%2F" is passed on as "/ads/".
                                    TablicaApplication.getInstance().getDataCache().openUserAds(activity, activity.getString(StringResources.menu_browse_ads), URLDecoder.decode(UrlParamHelper.getQueryParam(uri, "dataUrl"), "utf-8"), null);
                                    if (closeWhenStartNativeView)
                                        activity.finish();
                                } catch (UnsupportedEncodingException e) {
                                }
                            } else if (nativeView.equals("adding")) {
                                try {
                                    TablicaApplication.getInstance().getDataCache().openPostAd(activity, URLDecoder.decode(UrlParamHelper.getQueryParam(uri, "dataUrl"), "utf-8"));
                                    if (closeWhenStartNativeView)
                                        activity.finish();
                                } catch (UnsupportedEncodingException e) {
                                }
                            } else if (nativeView.equals("ad")) {
                                try {
                                    String url = URLDecoder.decode(UrlParamHelper.getQueryParam(uri, "dataUrl"), "utf-8");
                                    TablicaApplication.getInstance().getDataCache().openAd(activity, url, false);
                                    if (closeWhenStartNativeView)
                                        activity.finish();
                                } catch (UnsupportedEncodingException e) {
                                }
                            }
                        }

                        // Any failure while starting the viewer, such as no app handling the URI,
                        // is caught so that the remaining parameters are still processed.
                        if (!UrlParamHelper.getQueryParam(uri, "url").equals("")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(URLDecoder.decode(UrlParamHelper.getQueryParam(uri, "url"), "utf-8")));
                                activity.startActivity(intent);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (Exception ex) {

                            }
                        }

                        // goBack and goToMyAccount only act when the Activity implements
                        // NativeViewHost; on any other Activity they are ignored.
                        if (UrlParamHelper.getQueryParam(uri, "goBack").equals("1")) {
                            if (activity instanceof NativeViewHost) {
                                ((NativeViewHost) activity).goBack();
                            }
                        }

                        if (UrlParamHelper.getQueryParam(uri, "goToMyAccount").equals("1")) {
                            if (activity instanceof NativeViewHost) {
                                TablicaApplication.getInstance().getDataCache().openMyAccount(activity, null);
                            }
                        }

                        // "1" enables back, "0" disables it, and any other value or no value
                        // leaves the current setting unchanged.
                        if (UrlParamHelper.getQueryParam(uri, "back").equals("1")) {
                            if (activity instanceof NativeViewHost) {
                                ((NativeViewHost) activity).setBackEnabled(true);
                            }
                        } else if (UrlParamHelper.getQueryParam(uri, "back").equals("0")) {
                            if (activity instanceof NativeViewHost) {
                                ((NativeViewHost) activity).setBackEnabled(false);
                            }
                        }

                        // Any non-empty user_id sets the logged-in flag; this path never clears
                        // it.
                        if (!UrlParamHelper.getQueryParam(uri, "user_id").equals("")) {
                            //User isLogged
                            CategoryTreeStore.setUserLoggedIn(true);
                        }

                        // Page views are skipped when callTrackers is false, while events below
                        // are tracked regardless of that flag.
                        if (callTrackers && !UrlParamHelper.getQueryParam(uri, "pv").equals("")) {
                            try {
                                TrackerHelper.trackPageView(activity, URLDecoder.decode(UrlParamHelper.getQueryParam(uri, "pv"), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }

                        if (!UrlParamHelper.getQueryParam(uri, "event").equals("")) {
                            try {
                                TrackerHelper.trackEvent(URLDecoder.decode(UrlParamHelper.getQueryParam(uri, "event"), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // Any non-empty value closes the Activity, and because this check comes
                        // last, every action above has already been started.
                        if (!UrlParamHelper.getQueryParam(uri, "closewebview").equals(""))
                            activity.finish();
                    }
                }
            });
        }


        // Always false, because the work runs later on the UI thread and its outcome is not known
        // at this point.
        return false;
    }


}
