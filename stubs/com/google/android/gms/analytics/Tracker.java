package com.google.android.gms.analytics;

/**
 * Stand-in for an analytics tracker (not rebuilt here): it records nothing.
 */
public class Tracker {

    /** One of the tracker's switches, turned on or off; nothing is recorded. */
    public void a(boolean enabled) {
    }
}
