/*
 * A web page fragment whose goBack lets Back step through the page history, and which reads a
 * closing flag from its arguments.
 */
package pl.velvolin.fragments.web;

import android.os.Bundle;

/**
 * A web page whose Back walks its page history first.
 */
public class GoBackWebFragment extends SimpleWebFragment {

    protected boolean closeWhenStartNativeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeWhenStartNativeView = getArguments().getBoolean("cloaseWhenStartNativeView");
    }

    /**
     * The previous page; false when there is none.
     */
    public boolean goBack() {
        // Before the view exists, webView is null, so goBack gives false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
