/*
 * The two outcomes passed to an InterstitialRequest's callback when the interstitial closes.
 */
package game.sdk.core.ads;

/**
 * How an interstitial ended.
 */
public enum AdCloseResult {
    Success,
    Failed
}
