package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Facebook's LoginManager: a log-in grants a 60-day token with the permissions asked
 * for; log-out clears it.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The token is granted at once, while Facebook's login shows a dialog that the user may
     * refuse.
     */
    public void logIn(Activity activity, Collection<String> permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken(permissions, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
