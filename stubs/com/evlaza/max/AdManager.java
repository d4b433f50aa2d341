package com.evlaza.max;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinSdkConfiguration;

import game.sdk.core.ads.AdCloseResult;
import game.sdk.core.ads.InterstitialRequest;
import game.sdk.core.ads.RewardVideoRequest;

import java.util.function.Consumer;

/**
 * Stand-in for the ad module's AdManager: an ad shows, and its callback gets success, only after
 * init with a unit id for its format; otherwise the callback gets the failure value.
 */
public class AdManager {

    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();
    private AdUnitConfig config;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        Log.d(TAG, "setDebug " + debug);
    }

    public void init(Activity activity, AdUnitConfig config, Consumer<AppLovinSdkConfiguration> callback) {
        Log.d(TAG, "init reward=" + config.reward + " interstitial=" + config.interstitial + " mrec=" + config.mrec + " banner=" + config.banner);
        this.config = config;
        callback.accept(new AppLovinSdkConfiguration());
    }

    public void showInterstitial(InterstitialRequest request) {
        boolean shown = config != null && !TextUtils.isEmpty(config.interstitial);
        Log.d(TAG, "showInterstitial channel=" + request.channel + (shown ? " shown" : " not ready"));
        request.callback.onResult(shown ? AdCloseResult.Success : AdCloseResult.Failed);
    }

    public void showRewardVideo(RewardVideoRequest request) {
        boolean shown = config != null && !TextUtils.isEmpty(config.reward);
        Log.d(TAG, "showRewardVideo channel=" + request.channel + (shown ? " shown" : " not ready"));
        request.callback.onResult(shown);
    }
}
