package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play's ReviewManager: a review request needs the network to reach the
 * store; a launch logs the flow shown.
 */
public class ReviewManager {

    private static final String TAG = "ReviewManager";
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Log.d(TAG, "requestReviewFlow failed: no network");
            return new Task<>(null, new IllegalStateException("Review service unreachable"));
        }
        Log.d(TAG, "requestReviewFlow");
        return new Task<>(new ReviewInfo(), null);
    }

    /**
     * No review card is shown, while Play may show one and completes successfully either way.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.d(TAG, "launchReviewFlow in " + activity.getClass().getSimpleName());
        return new Task<>(null, null);
    }
}
