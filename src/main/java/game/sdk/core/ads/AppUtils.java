/*
 * Helpers used by the bridge: one shared Gson, a connectivity check, MAX ad views sized in dp and
 * added to a given container, and a Branch purchase event. Each ad view takes its unit id from the
 * app's manifest meta-data, gets a placement, is added and immediately told to load. It is
 * returned so the caller can keep, hide or destroy it.
 */
package game.sdk.core.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.evlaza.sdk.model.BranchPurchaseData;
import com.google.gson.Gson;

import io.branch.referral.util.BranchEvent;

/**
 * Shared Gson, the network check, ad views placed in their containers, and purchase tracking.
 */
public class AppUtils {

    /**
     * A Gson instance is thread-safe once built, so one shared copy serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as
        // disconnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Adds an ad view for the unit id in the app's meta-data; an adaptive one spans its container.
     */
    public static MaxAdView createBannerView(Activity activity, ViewGroup container, boolean adaptive) {
        // A width of -1 tells addAdView to use MATCH_PARENT; otherwise the banner is 320x50 dp,
        // which at density 2.0 is 640x100 pixels.
        return addAdView(activity, container, "com.unit.BannerAd", null, adaptive ? -1 : 320, 50);
    }

    public static MaxAdView createMrecView(Activity activity, ViewGroup container, String channel, boolean adaptive) {
        return addAdView(activity, container, "com.unit.MRecAd", channel, adaptive ? -1 : 300, 250);
    }

    private static MaxAdView addAdView(Activity activity, ViewGroup container, String unitKey, String placement, int widthDp, int heightDp) {
        String adUnitId;
        try {
            adUnitId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(unitKey);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure is rethrown as an IllegalStateException, so callers do
            // not have to declare it.
            throw new IllegalStateException(e);
        }
        MaxAdView adView = new MaxAdView(adUnitId, activity);
        // Banners pass a null placement; MRECs use the channel as the placement.
        adView.setPlacement(placement);
        float density = activity.getResources().getDisplayMetrics().density;
        // dp sizes are multiplied by the display density and truncated: a 300x250 MREC at density
        // 2.625 becomes 787x656 pixels.
        container.addView(adView, new FrameLayout.LayoutParams(widthDp < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (widthDp * density), (int) (heightDp * density)));
        adView.loadAd();
        return adView;
    }

    public static void trackBranchPurchase(Activity activity, BranchPurchaseData data) {
        new BranchEvent("PURCHASE")
                .setRevenue(data.revenue)
                .setCurrency(data.currency)
                .setTransactionID(data.transactionId)
                .logEvent(activity);
    }
}
