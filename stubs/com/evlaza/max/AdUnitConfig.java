package com.evlaza.max;

/**
 * Stand-in for the ad module's AdUnitConfig: the unit id of each ad format.
 */
public class AdUnitConfig {

    final String reward;
    final String interstitial;
    final String mrec;
    final String banner;

    public AdUnitConfig(String reward, String interstitial, String mrec, String banner) {
        this.reward = reward;
        this.interstitial = interstitial;
        this.mrec = mrec;
        this.banner = banner;
    }
}
