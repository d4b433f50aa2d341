/*
 * Before each test, launches UnityPlayerActivity with a MAIN intent all the way to resumed, and
 * keeps the controller, the activity and its delegate. The helpers switch the emulated network and
 * deliver the connectivity broadcast, run pending main-looper tasks, read ShadowLog messages by
 * tag and turn single-quoted JSON into real JSON.
 */
package com.evlaza.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts UnityPlayerActivity as the launcher does and reads what reached the stand-ins' logs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;
    protected UnityPlayerDelegate delegate;

    @Before
    public void startGame() {
        delegate = launch(null);
    }

    protected UnityPlayerDelegate launch(String link) {
        // A null link leaves the intent without data, and that null data is what the activity
        // hands to Branch as the session link.
        Intent intent = new Intent(Intent.ACTION_MAIN, link == null ? null : Uri.parse(link));
        // setup runs create, start, postCreate, resume and visible, so onCreate's receiver
        // registration and ad setup are done on return.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        activity = controller.get();
        return activity.delegate;
    }

    /** Sets the device's network and sends the connectivity broadcast, as the system does. */
    public static void setNetwork(Activity activity, boolean on) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling runs the receiver before this
        // method returns.
        idle();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Messages of one stand-in's log tag, in order. */
    protected static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static void assertLog(String tag, String... messages) {
        assertEquals(Arrays.asList(messages), log(tag));
    }

    /** Messages sent to Unity, as "Object.Method: payload". */
    protected static List<String> unity() {
        // Drops the leading "UnitySendMessage " text, so "UnitySendMessage Obj.Method: {}" becomes
        // "Obj.Method: {}".
        return log("UnityPlayer").stream().map(msg -> msg.substring("UnitySendMessage ".length())).collect(Collectors.toList());
    }

    protected static void assertUnity(String... messages) {
        assertEquals(Arrays.asList(messages), unity());
    }

    /** JSON written with single quotes. */
    protected static String json(String text) {
        // Every single quote becomes a double quote, so no value written this way can itself
        // contain an apostrophe.
        return text.replace('\'', '"');
    }
}
