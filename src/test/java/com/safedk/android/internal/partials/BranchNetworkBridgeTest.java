/*
 * Checks that BranchNetworkBridge's static calls give the same results as the HttpURLConnection
 * and WebView calls they wrap, while reporting on the side. The stream from an HTTP connection is
 * kept in NetworkBridge.a under that connection until disconnect, a response is inspected only on
 * success, and web view loads are logged under io.branch. Connections go to a LocalServer that
 * starts on first use and stops after each test.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evlaza.sdk.GameTestBase;
import com.evlaza.sdk.LocalServer;
import com.safedk.android.internal.f_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class BranchNetworkBridgeTest extends GameTestBase {

    /**
     * Started by open on first use, so a test that never connects starts no server.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private HttpURLConnection open(String path) throws IOException {
        if (server == null) {
            server = LocalServer.start();
        }
        // Builds a loopback URL on the port the server picked. openConnection does not connect
        // yet.
        return (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + path).openConnection();
    }

    @Test
    public void httpGoesThroughTheBridge() throws IOException {
        HttpURLConnection connection = open("/v1/event");
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The body is written through the bridge. The local server echoes the method, path and
        // body, and the read below checks that echo.
        try (OutputStream out = BranchNetworkBridge.urlConnectionGetOutputStream(connection)) {
            out.write("ping".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, BranchNetworkBridge.httpUrlConnectionGetResponseCode(connection));
        InputStream in = BranchNetworkBridge.urlConnectionGetInputStream(connection);
        assertEquals("POST /v1/event ping", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        // The stream handed out is the same object kept for this connection until disconnect.
        assertSame(in, NetworkBridge.a.get(connection));
        BranchNetworkBridge.httpUrlConnectionDisconnect(connection);
        assertFalse(NetworkBridge.a.containsKey(connection));
        // The second SafeDKStream line reports the close. The 19 bytes are the length of "POST
        // /v1/event ping": 4 + 1 + 9 + 1 + 4.
        assertTrue(log("SafeDKStream").get(1).endsWith("/v1/event closed after 19 bytes"));
    }

    @Test
    public void onlyHttpStreamsTheManagerWrapsAreTracked() throws IOException {
        HttpURLConnection image = open("/logo.png");
        // A response for an image path is returned unwrapped and is not tracked.
        assertFalse(BranchNetworkBridge.urlConnectionGetInputStream(image) instanceof f_2);
        assertFalse(NetworkBridge.a.containsKey(image));
        Path file = Files.createTempFile("page", ".txt");
        // A file URL's stream is wrapped, yet it never enters the map because the connection is
        // not HTTP.
        InputStream fileStream = BranchNetworkBridge.urlConnectionGetInputStream(file.toUri().toURL().openConnection());
        assertTrue(fileStream instanceof f_2);
        assertTrue(NetworkBridge.a.isEmpty());
        fileStream.close();
    }

    @Test
    public void disconnectRunsEvenWhenTheTrackedStreamFails() throws IOException {
        HttpURLConnection connection = open("/v1/open");
        BranchNetworkBridge.urlConnectionGetInputStream(connection).close();
        // The tracked entry is replaced by one whose a() throws. Disconnect must still remove the
        // entry even though that call fails.
        NetworkBridge.a.put(connection, new f_2("io.branch", "x", InputStream.nullInputStream()) {
            @Override
            public void a() {
                throw new IllegalStateException("broken");
            }
        });
        BranchNetworkBridge.httpUrlConnectionDisconnect(connection);
        assertTrue(NetworkBridge.a.isEmpty());
    }

    @Test
    public void onlySuccessfulResponsesAreInspected() throws IOException {
        // A 404 leaves CreativeInfoManager silent, and a 200 adds exactly one line.
        assertEquals(404, BranchNetworkBridge.httpUrlConnectionGetResponseCode(open("/missing")));
        assertTrue(log("CreativeInfoManager").isEmpty());
        assertEquals(200, BranchNetworkBridge.httpUrlConnectionGetResponseCode(open("/ok")));
        assertEquals(1, log("CreativeInfoManager").size());
    }

    @Test
    public void webViewLoadsGoThroughTheBridge() {
        WebView webView = new WebView(activity);
        // Each load reaches the WebView unchanged and logs io.branch with the URL. For
        // loadDataWithBaseURL, the logged URL is the base URL.
        BranchNetworkBridge.webviewLoadUrl(webView, "https://evlaza.app.link/help");
        assertEquals("https://evlaza.app.link/help", shadowOf(webView).getLastLoadedUrl());
        BranchNetworkBridge.webviewLoadDataWithBaseURL(webView, "https://evlaza.app.link/", "<p>hi</p>", "text/html", "UTF-8", null);
        assertEquals("<p>hi</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertLog("SafeDKWebView", "io.branch loads https://evlaza.app.link/help", "io.branch loads https://evlaza.app.link/");
    }
}
