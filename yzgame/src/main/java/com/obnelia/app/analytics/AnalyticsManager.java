/*
 * Fans analytics calls out to the trackers held by one lazily created, process-wide
 * AnalyticsManager. The private constructor fills the tracker list once, and onResume and onEvent
 * loop over that list.
 */
package com.obnelia.app.analytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {

    /**
     * The field is volatile so that the double-checked locking in getInstance gives other threads
     * a fully constructed object.
     */
    private static volatile AnalyticsManager instance;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    private List<AnalyticsTracker> trackers = new ArrayList<>();

    private AnalyticsManager() {

        trackers.add(UmengTracker.getInstance());
    }

    public void onResume() {
        if (trackers == null || trackers.isEmpty()) {
            return;
        }
        for (AnalyticsTracker tracker : trackers) {
            tracker.onResume();
        }
    }

    /**
     * track event
     */
    public void onEvent(String id) {
        if (trackers == null || trackers.isEmpty()) {
            return;
        }
        for (AnalyticsTracker tracker : trackers) {
            tracker.onEvent(id);
        }
    }

}
