package com.safedk.android.analytics.brandsafety.creatives;

import android.util.Log;

import com.safedk.android.internal.f_2;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for SafeDK's CreativeInfoManager: it inspects what an SDK loads. A response whose
 * Content-Type is text or JSON (a possible ad creative) is wrapped in an f_2 that counts it; any
 * other stream is returned as it is.
 */
public class CreativeInfoManager {

    private static final String TAG = "CreativeInfoManager";

    public static InputStream a(String sdkPackage, String url, InputStream in, Map<String, List<String>> headers) {
        String contentType = "";
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                contentType = String.valueOf(header.getValue());
            }
        }
        boolean creative = contentType.contains("text/") || contentType.contains("json");
        Log.d(TAG, sdkPackage + " response " + url + " type " + contentType + (creative ? " inspected" : " passed"));
        return creative ? new f_2(sdkPackage, url, in) : in;
    }

    public static OutputStream a(String sdkPackage, String url, OutputStream out) {
        Log.d(TAG, sdkPackage + " request body " + url);
        return out;
    }

    public static void a(String baseUrl, String data, String webView, String sdkPackage) {
        Log.d(TAG, sdkPackage + " webview data " + data.length() + " chars at " + baseUrl + " in " + webView);
    }
}
