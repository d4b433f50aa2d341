/*
 * Writes SDK messages to the Android log under the single tag DebugLogger, so one logcat filter
 * shows them all. debug and error pass their arguments through String.format; info, exception and
 * log pass the text as given.
 */
package app.log;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log under one tag.
 */
public class DebugLogger {

    private static final String TAG = "DebugLogger";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void exception(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
