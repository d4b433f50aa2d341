package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics: logs each recorded exception.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * This only logs, while Crashlytics would send a non-fatal report.
     */
    public void recordException(Throwable throwable) {
        Log.d("FirebaseCrashlytics", "recordException " + throwable);
    }
}
