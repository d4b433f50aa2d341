/*
 * Turns connectivity-change broadcasts into calls on a single optional listener. On each
 * CONNECTIVITY_ACTION it checks the current network state and calls onConnected or onDisConnected.
 */
package com.evlaza.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import game.sdk.core.ads.AppUtils;

import app.log.DebugLogger;

public class NetStateReceiver extends BroadcastReceiver {

    /**
     * Assigned from outside the class; while it is null, connectivity changes are only logged.
     */
    public NetStateListener connectionListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Guards the action comparison below, which would throw on a missing intent or action.
            if (intent == null || intent.getAction() == null) {
                DebugLogger.log("jdoe 广播异常了");
                return;
            }

            // Any other broadcast action is ignored without logging.
            if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                DebugLogger.log("jdoe 网络状态变化了");
                // The state comes from querying the context at delivery time, not from the
                // intent's extras.
                if (AppUtils.isNetworkConnected(context)) {
                    DebugLogger.log("jdoe 网络连上了");
                    if (connectionListener != null) {
                        connectionListener.onConnected();
                    }
                } else {
                    DebugLogger.log("jdoe 网络断开了");
                    if (connectionListener != null) {
                        connectionListener.onDisConnected();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here is printed and swallowed, so onReceive never throws back to the
            // system.
            e.printStackTrace();
        }
    }

    public interface NetStateListener {
        void onConnected();

        void onDisConnected();
    }
}
