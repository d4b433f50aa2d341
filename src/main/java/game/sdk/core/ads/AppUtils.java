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

    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * An adaptive banner takes the height its ad needs; otherwise it is 50dp high.
     */
    public static MaxAdView createBannerView(Activity activity, ViewGroup container, boolean adaptive) {
        float density = activity.getResources().getDisplayMetrics().density;
        int height = adaptive ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (50 * density);
        return addAdView(activity, container, "com.unit.BannerAd", null, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * An adaptive MREC fills its container's width; otherwise it is 300x250dp.
     */
    public static MaxAdView createMrecView(Activity activity, ViewGroup container, String channel, boolean adaptive) {
        float density = activity.getResources().getDisplayMetrics().density;
        int width = adaptive ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (300 * density);
        return addAdView(activity, container, "com.unit.MRecAd", channel, width, (int) (250 * density));
    }

    private static MaxAdView addAdView(Activity activity, ViewGroup container, String unitKey, String placement, int width, int height) {
        String adUnitId = null;
        try {
            adUnitId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(unitKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MaxAdView adView = new MaxAdView(adUnitId, activity);
        adView.setPlacement(placement);
        container.addView(adView, new FrameLayout.LayoutParams(width, height));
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
