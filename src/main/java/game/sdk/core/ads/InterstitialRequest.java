/*
 * Pairs a channel with the callback that later receives Success or Failed; both fields are final,
 * so each request stays tied to one callback.
 */
package game.sdk.core.ads;

import game.sdk.core.callback.AdCallback;

/**
 * An interstitial to show for a channel, and where its close result goes.
 */
public class InterstitialRequest {

    public final String channel;
    public final AdCallback<AdCloseResult> callback;

    public InterstitialRequest(String channel, AdCallback<AdCloseResult> callback) {
        this.channel = channel;
        this.callback = callback;
    }
}
