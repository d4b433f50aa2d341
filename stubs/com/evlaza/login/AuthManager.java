package com.evlaza.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in module's AuthManager: signs in through the Facebook stand-in.
 */
public class AuthManager {

    public static void authLogin(Activity activity, List<String> permissions, AuthLoginResult result) {
        Log.d("AuthManager", "authLogin permissions=" + permissions);
        LoginManager.getInstance().logIn(activity, permissions != null ? permissions : new ArrayList<>());
        result.onSuccess(AccessToken.getCurrentAccessToken());
    }

    public interface AuthLoginResult {

        default void onSuccess(AccessToken accessToken) {
        }
    }
}
