package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f_2;
import com.safedk.android.internal.i_2;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class BranchNetworkBridge {
    public static InputStream urlConnectionGetInputStream(URLConnection instance) throws IOException {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        String url = instance.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream: " + url);
        Map<String, List<String>> headers = instance.getHeaderFields();
        // The caller receives whatever CreativeInfoManager.a returns in place of the raw
        // connection stream.
        InputStream urlInputStream = CreativeInfoManager.a("io.branch", url, instance.getInputStream(), headers);
        // The map entry is made only when both the connection is HTTP and the returned stream is
        // an f_2. Otherwise the stream is returned without registration.
        if ((instance instanceof HttpURLConnection) && (urlInputStream instanceof f_2)) {
            Logger.d("SafeDKNetwork", "following HttpURLConnection:" + instance + " and stream: " + urlInputStream);
            f_2 safedkInputStream = (f_2) urlInputStream;
            HttpURLConnection urlConnection = (HttpURLConnection) instance;
            // The registration lets httpUrlConnectionDisconnect find this stream from the
            // connection alone.
            NetworkBridge.a.put(urlConnection, safedkInputStream);
            safedkInputStream.a(urlConnection);
        }
        return urlInputStream;
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection instance) throws IOException {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        // The real output stream is obtained first, so connection errors surface before any
        // logging or wrapping.
        OutputStream outStream = instance.getOutputStream();
        String url = instance.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetOutputStream url=" + url);
        // The returned stream is what the caller writes request bodies to.
        return CreativeInfoManager.a("io.branch", url, outStream);
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection instance) throws IOException {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        int responseCode = instance.getResponseCode();
        // Only 2xx codes pass the body to CreativeInfoManager: 204 does, 304 and 404 do not.
        if (responseCode >= 200 && responseCode < 300) {
            String url = instance.getURL().toString();
            Logger.d("SafeDKNetwork", "httpUrlConnectionGetResponseCode url=" + url);
            InputStream is = instance.getInputStream();
            Map<String, List<String>> headers = instance.getHeaderFields();
            // The value returned by this call is discarded; the caller still gets only the
            // response code.
            CreativeInfoManager.a("io.branch", url, is, headers);
        }
        return responseCode;
    }

    public static void httpUrlConnectionDisconnect(HttpURLConnection instance) {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        try {
            Logger.d("SafeDKNetwork", "httpUrlConnectionDisconnect");
            // Removing the entry releases the map's reference to this connection whether or not a
            // stream was registered.
            f_2 safedkInputStream = NetworkBridge.a.remove(instance);
            if (safedkInputStream != null) {
                safedkInputStream.a();
            }
        } catch (Throwable e) {
        }
        instance.disconnect();
    }

    public static void webviewLoadUrl(WebView instance, String url) {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
        Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url);
        // Both hooks see the URL before the WebView starts loading it.
        NetworkBridge.logWebviewLoadURLRequest("io.branch", instance, url);
        i_2.a("io.branch", instance, url);
        instance.loadUrl(url);
    }

    public static void webviewLoadDataWithBaseURL(WebView instance, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        Logger.d("SafeDKNetwork", "webviewLoadDataWithBaseURL: " + baseUrl);
        // CreativeInfoManager receives the base URL, the raw page data and the WebView's toString
        // value before loading.
        CreativeInfoManager.a(baseUrl, data, instance.toString(), "io.branch");
        i_2.a("io.branch", instance, baseUrl);
        // All five arguments are passed unchanged to the real WebView method.
        instance.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
