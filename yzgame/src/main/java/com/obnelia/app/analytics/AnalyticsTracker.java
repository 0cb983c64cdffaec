/*
 * Declares the two hooks that AnalyticsManager calls on each tracker it holds.
 */
package com.obnelia.app.analytics;

public abstract class AnalyticsTracker {

    protected abstract void onResume();

    protected abstract void onEvent(String eventName);
}
