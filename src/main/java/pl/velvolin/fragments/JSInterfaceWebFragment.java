/*
 * Web fragment that lets page JavaScript call into the app through a bridge object registered as
 * "Android". It also turns on JavaScript and DOM storage and sets a fixed user agent. newInstance
 * passes the URL and the close flag through the fragment arguments.
 */
package pl.velvolin.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.velvolin.fragments.web.GoBackWebFragment;
import pl.velvolin.interfaces.WebViewJSInterface;

public class JSInterfaceWebFragment extends GoBackWebFragment
{

   public static JSInterfaceWebFragment newInstance(String url, boolean closeWhenStartNativeView)
   {
      JSInterfaceWebFragment fragment = new JSInterfaceWebFragment();
      Bundle args = new Bundle();
      args.putString("URL", url);
      // The key is stored with this exact spelling, so any code that reads the flag must use the
      // same string.
      args.putBoolean("cloaseWhenStartNativeView", closeWhenStartNativeView);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   @SuppressLint("AddJavascriptInterface")
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      // webView must already exist once the parent view is created, because the bridge and
      // settings are applied to it before the view is returned.
      View v = super.onCreateView(inflater, container, savedInstanceState);
      webView.addJavascriptInterface(createWebViewJSInterface(), "Android");
      webView.getSettings().setUserAgentString("android_app");
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setDomStorageEnabled(true);
      return v;
   }

   /**
    * Subclasses can override this to register a different bridge object under the same JavaScript
    * name.
    */
   protected WebViewJSInterface createWebViewJSInterface()
   {
      return new WebViewJSInterface(getActivity(), this, closeWhenStartNativeView);
   }
}
