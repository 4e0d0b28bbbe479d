package com.google.android.gms.ads;

/**
 * Stand-in for the ad listener (ads are not rebuilt here): a() is "loaded", c() is "closed".
 */
public class AdListener {

    public void a() {
    }

    public void c() {
    }
}
