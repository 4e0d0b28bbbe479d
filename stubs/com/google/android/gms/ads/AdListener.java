package com.google.android.gms.ads;

/**
 * Stand-in for the ad listener (ads are not rebuilt here).
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
