package com.applovin.sdk;

/**
 * Stand-in for AppLovin's AppLovinSdkConfiguration, which the ad module hands over once it is
 * initialized.
 */
public class AppLovinSdkConfiguration {
}
