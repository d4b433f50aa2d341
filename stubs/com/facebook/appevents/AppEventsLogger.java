package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook's AppEventsLogger: logs each event it is given.
 */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * This only logs, while Facebook's logger sends the event to Facebook.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", "logEvent " + eventName + " " + parameters);
    }
}
