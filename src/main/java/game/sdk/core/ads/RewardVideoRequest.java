/*
 * Final pairing of channel and callback; the constructor takes the callback first, the reverse of
 * InterstitialRequest's order.
 */
package game.sdk.core.ads;

import game.sdk.core.callback.AdCallback;

/**
 * A reward video to show for a channel; the callback gets whether the reward was earned.
 */
public class RewardVideoRequest {

    public final AdCallback<Boolean> callback;
    public final String channel;

    public RewardVideoRequest(AdCallback<Boolean> callback, String channel) {
        this.callback = callback;
        this.channel = channel;
    }
}
