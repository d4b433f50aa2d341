package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer: UnitySendMessage logs what would reach the game's
 * scripts.
 */
public class UnityPlayer {

    /**
     * This only logs, while Unity calls that method on that GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
