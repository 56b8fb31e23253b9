/*
 * Plain stand-in for the legacy Google Analytics for Android tracker (an analytics service, not
 * rebuilt). It holds only the members the app calls, sends nothing and keeps no data.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    public void startNewSession(String accountId, int dispatchPeriod, Context context) {
    }

    public void dispatch() {
    }

    public void stopSession() {
    }

    public void trackPageView(String pageUrl) {
    }

    public void trackEvent(String category, String action, String label, int value) {
    }
}
