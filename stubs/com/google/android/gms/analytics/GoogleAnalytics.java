package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (not rebuilt here): one instance per process that hands out
 * trackers; nothing is collected or sent.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** There is nothing to dispatch. */
    public void setLocalDispatchPeriod(int seconds) {
    }

    /**
     * Ignores the tracking id, which real trackers send hits under.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
