package pl.velvolin.fragments.web;

import android.webkit.WebChromeClient;

class SimpleWebFragment$1 extends WebChromeClient {
    final SimpleWebFragment fragment;

    SimpleWebFragment$1(SimpleWebFragment simpleWebFragment) {
        super();
        fragment = simpleWebFragment;
    }
}
