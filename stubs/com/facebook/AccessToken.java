package com.facebook;

import android.util.Log;

import java.util.Collection;

/**
 * Stand-in for Facebook's AccessToken: the current sign-in, its permissions and its expiry.
 */
public class AccessToken {

    private static AccessToken current;
    public final Collection<String> permissions;
    public final long expires;

    public AccessToken(Collection<String> permissions, long expires) {
        this.permissions = permissions;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The token is kept in memory only, while Facebook's SDK also caches the current token so it
     * survives an app restart.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        Log.d("AccessToken", accessToken == null ? "cleared" : "set, permissions " + accessToken.permissions);
        current = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
