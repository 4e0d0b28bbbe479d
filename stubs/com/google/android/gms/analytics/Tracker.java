package com.google.android.gms.analytics;

/**
 * Stand-in for an analytics tracker (not rebuilt here): it records nothing.
 */
public class Tracker {

    /** Exception reporting on or off; nothing is reported. */
    public void a(boolean enabled) {
    }
}
