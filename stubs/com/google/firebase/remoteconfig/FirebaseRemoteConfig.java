package com.google.firebase.remoteconfig;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config: values kept in memory, set by setRemoteValue as the remote
 * server would. g(key) reads a string, f(key) a long; unknown keys give "" and 0, and f throws
 * NumberFormatException on a value that is not a number.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig d() {
        return INSTANCE;
    }

    public void setRemoteValue(String key, String value) {
        Log.d("FirebaseRemoteConfig", "remote value " + key + "=" + value);
        values.put(key, value);
    }

    public String g(String key) {
        return values.getOrDefault(key, "");
    }

    public long f(String key) {
        String value = g(key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
