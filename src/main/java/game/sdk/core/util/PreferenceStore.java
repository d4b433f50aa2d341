/*
 * All reads and writes go to one private preferences file, game_sdk_preferences, through
 * App.context, which App.onCreate must have set first. Writes use apply, so the in-memory value
 * changes at once and the disk write happens asynchronously.
 */
package game.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlaza.sdk.App;

/**
 * The SDK's SharedPreferences.
 */
public class PreferenceStore {

    public static SharedPreferences getPreferences() {
        return App.context.getSharedPreferences("game_sdk_preferences", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
