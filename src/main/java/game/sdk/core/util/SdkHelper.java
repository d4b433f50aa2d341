/*
 * Static helpers that send named events to each analytics library through the process-wide
 * App.context. They turn a flat JSON object into the two parameter shapes those libraries take, a
 * Bundle of strings and a String map, and build the one-entry channel parameters. The last helper
 * opens Zendesk messaging for a user id and name.
 */
package game.sdk.core.util;

import android.app.Activity;
import android.os.Bundle;

import com.evlaza.sdk.App;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.umeng.analytics.game.UMGameAgent;

import io.branch.referral.util.BranchEvent;
import zendesk.android.Zendesk;

import java.util.HashMap;
import java.util.Map;

/**
 * Event tracking to Firebase, UMeng, Facebook and Branch, their parameters, and the Zendesk help
 * screen.
 */
public class SdkHelper {

    /**
     * level_complete goes only to Firebase and Facebook, with the level stored as text, so 12
     * becomes "12".
     */
    public static void trackLevelComplete(int level, String pageName) {
        Bundle bundle = new Bundle();
        bundle.putString("level", String.valueOf(level));
        bundle.putString("page_name", pageName);
        logFirebaseEvent("level_complete", bundle);
        logFacebookEvent("level_complete", bundle);
    }

    public static void logFirebaseEvent(String name, Bundle params) {
        FirebaseAnalytics.getInstance(App.context).logEvent(name, params);
    }

    public static void logUmengEvent(String name, Map<String, String> params) {
        UMGameAgent.onEvent(App.context, name, params);
    }

    public static void logFacebookEvent(String name, Bundle params) {
        AppEventsLogger.newLogger(App.context).logEvent(name, params);
    }

    public static void logBranchEvent(String name, Bundle params) {
        BranchEvent event = new BranchEvent(name);
        for (String key : params.keySet()) {
            // Bundle.getString returns null for a value not stored as a String, so only string
            // entries, such as those from toBundle, carry their values.
            event.addCustomDataProperty(key, params.getString(key));
        }
        event.logEvent(App.context);
    }

    /**
     * Each entry of a JSON object, as a string.
     */
    public static Bundle toBundle(String json) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : toUmengParams(json).entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    public static Map<String, String> toUmengParams(String json) {
        Map<String, String> params = new HashMap<>();
        // Input that is not a JSON object, or is not JSON at all, throws here. Primitives keep
        // their plain text, and everything else keeps its JSON text, so
        // {"level":4,"tags":[1,2],"x":null} gives level=4, tags=[1,2] and x=null.
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            params.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
        }
        return params;
    }

    public static Bundle channelBundle(String channel) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        return bundle;
    }

    public static Map<String, String> channelUmengParams(String channel) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        return params;
    }

    public static void showZendesk(Activity activity, String userId, String userName) {
        Zendesk.showMessaging(activity, userId, userName);
    }
}
