package com.safedk.android.internal;

import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Stand-in for SafeDK's inspected stream: counts what is read; a(connection) ties it to its
 * connection, a() reports it when the connection closes.
 */
public class f_2 extends FilterInputStream {

    private static final String TAG = "SafeDKStream";
    private final String sdkPackage;
    private final String url;
    private long count;

    public f_2(String sdkPackage, String url, InputStream in) {
        super(in);
        this.sdkPackage = sdkPackage;
        this.url = url;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            count++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            count += n;
        }
        return n;
    }

    public void a(HttpURLConnection connection) {
        Log.d(TAG, sdkPackage + " following " + connection.getURL());
    }

    public void a() {
        Log.d(TAG, sdkPackage + " " + url + " closed after " + count + " bytes");
    }
}
