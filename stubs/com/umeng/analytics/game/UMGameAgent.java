package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for UMeng's game analytics: logs level progress and events.
 */
public class UMGameAgent {

    private static final String TAG = "UMGameAgent";

    /**
     * These only log; UMeng's game agent records level progress and events for its analytics
     * reports.
     */
    public static void startLevel(String level) {
        Log.d(TAG, "startLevel " + level);
    }

    public static void failLevel(String level) {
        Log.d(TAG, "failLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.d(TAG, "finishLevel " + level);
    }

    public static void setPlayerLevel(int level) {
        Log.d(TAG, "setPlayerLevel " + level);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.d(TAG, "onEvent " + eventId + " " + params);
    }
}
