/*
 * loadAd only logs, so this stays a grey view. AppLovin's MaxAdView fetches and shows an ad.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for AppLovin's MaxAdView: a plain grey view in the ad's place that logs its calls.
 */
public class MaxAdView extends View {

    private static final String TAG = "MaxAdView";
    private final String adUnitId;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.LTGRAY);
    }

    public void setPlacement(String placement) {
        Log.d(TAG, adUnitId + " placement " + placement);
    }

    public void loadAd() {
        Log.d(TAG, adUnitId + " loadAd");
    }

    public void startAutoRefresh() {
        Log.d(TAG, adUnitId + " startAutoRefresh");
    }

    public void stopAutoRefresh() {
        Log.d(TAG, adUnitId + " stopAutoRefresh");
    }

    public void destroy() {
        Log.d(TAG, adUnitId + " destroy");
    }
}
