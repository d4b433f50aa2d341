package com.safedk.android.internal;

import android.util.Log;
import android.webkit.WebView;

/**
 * Stand-in for SafeDK's WebView tracker: logs which SDK loads what into a WebView.
 */
public class i_2 {

    public static void a(String sdkPackage, WebView webView, String url) {
        Log.d("SafeDKWebView", sdkPackage + " loads " + url);
    }
}
