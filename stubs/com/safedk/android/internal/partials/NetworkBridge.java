package com.safedk.android.internal.partials;

import android.util.Log;
import android.webkit.WebView;

import com.safedk.android.internal.f_2;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for SafeDK's NetworkBridge: a, the inspected stream of each open HTTP connection, and the
 * WebView load log.
 */
public class NetworkBridge {

    public static final Map<HttpURLConnection, f_2> a = new ConcurrentHashMap<>();

    public static void logWebviewLoadURLRequest(String sdkPackage, WebView webView, String url) {
        Log.d("NetworkBridge", sdkPackage + " webview request " + url);
    }
}
