/*
 * Reads a script from the file named by the calls system property. A first line of the form
 * "launch <uri>" becomes the launch intent's data, and each remaining line runs in order, printed
 * as "> line" and followed by a "= result" or "! error" line. A line names either a built-in
 * action (network, wait, notification tap, push token, remote value, ledger setup, HTTP or WebView
 * traffic through BranchNetworkBridge) or a public delegate or SolanaDelegate method. That method
 * is called by reflection with arguments separated by " | ". The main looper is idled after every
 * line; at the end the activity is torn down and the local server, if it was started, is stopped.
 */
package com.evlaza.sdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.evlaza.sdk.push.GameMessagingService;
import com.evlaza.sdk.solana.SolanaDelegate;
import com.evlaza.solana.Ledger;
import com.evlaza.solana.Solana;
import com.evlaza.solana.metaplex.Metadata;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.safedk.android.internal.partials.BranchNetworkBridge;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The Unity host example, not a test: it plays the game's and the device's part under Robolectric
 * for the calls in the file that -Dcalls names (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    private ActivityController<UnityPlayerActivity> controller;
    private HttpServer server;

    @Test
    public void run() throws Exception {
        // Sending the Robolectric log to stdout puts SDK log lines between the printed results.
        ShadowLog.stream = System.out;
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")));
        Intent launch = new Intent(Intent.ACTION_MAIN);
        // Only the first line can be a launch line, and it is removed so the loop does not run it
        // again.
        if (!lines.isEmpty() && lines.get(0).startsWith("launch ")) {
            launch.setData(Uri.parse(lines.remove(0).substring("launch ".length()).trim()));
        }
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        SolanaDelegate solana = new SolanaDelegate();
        for (String line : lines) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped and print nothing.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Splits the line into the command word and the rest, which keeps its own spaces and
            // is null when there is nothing after the word.
            String[] words = line.split(" ", 2);
            String rest = words.length > 1 ? words[1] : null;
            switch (words[0]) {
                case "solana":
                    // A solana line names a SolanaDelegate method after the word, followed by its
                    // " | "-separated arguments.
                    String[] call = rest.split(" ", 2);
                    call(solana, call[0], call.length > 1 ? call[1] : null);
                    break;
                case "network":
                    // Any word other than on, including no word at all, turns the network off.
                    GameTestBase.setNetwork(controller.get(), "on".equals(rest));
                    System.out.println("= network error dialog " + (controller.get().delegate.netErrorDialog != null ? "showing" : "closed"));
                    break;
                case "wait":
                    // wait N moves the main looper's clock forward N minutes, running any delayed
                    // tasks that fall due.
                    shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(Long.parseLong(rest)));
                    break;
                case "tap":
                    tapLastNotification();
                    break;
                case "token":
                    Robolectric.buildService(GameMessagingService.class).create().get().onNewToken(rest);
                    break;
                case "remote":
                    String[] pair = rest.split(" ", 2);
                    // remote KEY VALUE sets a remote value; with no value given, the key gets an
                    // empty string.
                    FirebaseRemoteConfig.getInstance().setRemoteValue(pair[0], pair.length > 1 ? pair[1] : "");
                    break;
                case "airdrop":
                    String[] grant = rest.split(" ");
                    // airdrop needs two words; the second is parsed as a double, and both go to
                    // Ledger.airdrop for the current public key.
                    Ledger.airdrop(Solana.getPublicKey(), grant[0], Double.parseDouble(grant[1]));
                    break;
                case "nft":
                    // The limit of 3 lets the third part keep its spaces; the minted metadata is
                    // owned by the current public key, and its URI is built from the first part.
                    String[] nft = rest.split(" ", 3);
                    Ledger.mint(new Metadata(nft[0], nft[1], nft[2], "https://nft.example/" + nft[0], Solana.getPublicKey()));
                    break;
                case "http":
                    request(rest);
                    break;
                case "webview":
                    BranchNetworkBridge.webviewLoadUrl(new WebView(controller.get()), rest);
                    break;
                case "webview-data":
                    BranchNetworkBridge.webviewLoadDataWithBaseURL(new WebView(controller.get()), "https://evlaza.app.link/", rest, "text/html", "UTF-8", null);
                    break;
                // Any other word is taken as a UnityPlayerDelegate method name.
                default:
                    call(controller.get().delegate, words[0], rest);
            }
            // Idling after every line lets posted work and broadcasts finish before the next line
            // runs.
            shadowOf(getMainLooper()).idle();
        }
        // Pausing, stopping and destroying runs onDestroy, which unregisters the network receiver.
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Plays the Branch library's network code: METHOD PATH [| BODY] through BranchNetworkBridge.
     */
    private void request(String text) throws IOException {
        // The server starts on the first http line and is reused after that.
        if (server == null) {
            server = LocalServer.start();
        }
        // POST /p | {"a":1} gives method POST, path /p and that body; without " | ", no body is
        // sent.
        String[] parts = text.split(" \\| ", 2);
        String[] methodAndPath = parts[0].split(" ", 2);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + methodAndPath[1]).openConnection();
        connection.setRequestMethod(methodAndPath[0]);
        if (parts.length > 1) {
            connection.setDoOutput(true);
            // Each connection step goes through the matching BranchNetworkBridge method rather
            // than calling HttpURLConnection directly.
            try (OutputStream out = BranchNetworkBridge.urlConnectionGetOutputStream(connection)) {
                out.write(parts[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = BranchNetworkBridge.httpUrlConnectionGetResponseCode(connection);
        String body = "";
        // For codes of 400 and above, such as the 404 from /missing, HttpURLConnection's input
        // stream throws, so only the code is printed.
        if (code < 400) {
            try (InputStream in = BranchNetworkBridge.urlConnectionGetInputStream(connection)) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        BranchNetworkBridge.httpUrlConnectionDisconnect(connection);
        System.out.println("= " + code + " " + body);
    }

    private static void call(Object target, String name, String argText) {
        // A limit of -1 keeps trailing empty fields, so "a | " passes two arguments, the second
        // one empty.
        String[] args = argText == null ? new String[0] : argText.split(" \\| ", -1);
        // getMethods lists public methods, inherited ones included; the first with a matching name
        // and argument count is used, and parameter types are not compared.
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(types[i], args[i].trim());
            }
            try {
                Object result = method.invoke(target, values);
                System.out.println("= " + (method.getReturnType() == void.class ? "(done)"
                        : result instanceof byte[] ? Arrays.toString((byte[]) result) : result));
            } catch (InvocationTargetException e) {
                // An exception from the called method is printed, and the script goes on to the
                // next line.
                System.out.println("! " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        System.out.println("! no method " + name + " taking " + args.length + " arguments");
    }

    /**
     * Only int, long, boolean and double are parsed; every other parameter receives the raw
     * string. Boolean.parseBoolean gives true only for the text true, in any letter case.
     */
    private static Object convert(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == double.class) {
            return Double.parseDouble(text);
        }
        return text;
    }

    private void tapLastNotification() {
        List<Notification> posted = shadowOf(controller.get().getSystemService(NotificationManager.class)).getAllNotifications();
        if (posted.isEmpty()) {
            System.out.println("! no notification to tap");
            return;
        }
        // Reads back the last posted notification's PendingIntent and delivers its last saved
        // intent to the activity's onNewIntent, where a custom extra reaches transmitPushData.
        Intent[] intents = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntents();
        controller.newIntent(intents[intents.length - 1]);
        System.out.println("= opened " + intents[intents.length - 1]);
    }
}
