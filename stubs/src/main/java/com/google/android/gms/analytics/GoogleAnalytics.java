package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics, whose implementation no registry serves here: it hands out
 * trackers that keep their hits in memory instead of sending them.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private int localDispatchPeriod;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
