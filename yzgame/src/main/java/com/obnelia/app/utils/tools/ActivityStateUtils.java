package com.obnelia.app.utils.tools;

import android.support.v4.app.FragmentActivity;

import com.obnelia.app.utils.ActivityUtils;

/**
 * Thin entry point over ActivityUtils.isActivityAlive.
 */
public class ActivityStateUtils {

    /**
     * Null, finishing or destroyed counts as not alive.
     */
    public static boolean isAlive(FragmentActivity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }
}
