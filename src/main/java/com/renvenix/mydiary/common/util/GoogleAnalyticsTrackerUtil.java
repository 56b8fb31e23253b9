/*
 * Wraps the analytics tracker singleton so that starting, dispatching and stopping a session, and
 * tracking page views or events, never throw to the caller: each call swallows any exception.
 */
package com.renvenix.mydiary.common.util;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.renvenix.mydiary.common.MarketType;

public class GoogleAnalyticsTrackerUtil {
    public static void startNewSession(Context context) {
        try {
	    	// The 20 is passed as the tracker's dispatch period. Starting a session also records
	    	// two events that carry the package and version names, the second under a category
	    	// ending in the current market's initial.
	    	GoogleAnalyticsTracker.getInstance().startNewSession("UA-XXXXXXXX-X", 20, context);
            trackEvent("AppInfo", CommonUtil.getPackageName(), CommonUtil.getVersionName(), 1);
            trackEvent("MarketInfo:" + MarketType.getCurrentMarket().getTypeInitial(), CommonUtil.getPackageName(), CommonUtil.getVersionName(), 1);
        } catch (Exception e) {
            // nothing
        }
    }
    
    public static void dispatch() {
        try {
	    	GoogleAnalyticsTracker.getInstance().dispatch();
        } catch (Exception e) {
            // nothing
        }
    }
    
    public static void stopSession() {
        try {
	    	GoogleAnalyticsTracker.getInstance().stopSession();
        } catch (Exception e) {
            // nothing
        }
    }
    
    public static void trackPageView(String pageView) {
        try {
            GoogleAnalyticsTracker.getInstance().trackPageView(pageView);
        } catch (Exception e) {
            // nothing
        }
    }
    
    public static void trackEvent(String category, String action, String label, int value) {
        try {
            GoogleAnalyticsTracker.getInstance().trackEvent(category, action, label, value);
        } catch (Exception e) {
            // nothing
        }
    }
}
