package com.google.firebase.remoteconfig;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config: values kept in memory, set by setRemoteValue as the remote
 * server would. Unknown keys give "" and 0, and getLong throws
 * NumberFormatException on a value that is not a number.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * A value set here reaches the getters at once, while real Remote Config values appear only
     * after a fetch and an activate.
     */
    public void setRemoteValue(String key, String value) {
        Log.d("FirebaseRemoteConfig", "remote value " + key + "=" + value);
        values.put(key, value);
    }

    public String getString(String key) {
        return values.getOrDefault(key, "");
    }

    public long getLong(String key) {
        String value = getString(key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
