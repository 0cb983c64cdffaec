package com.obnelia.app.config;

import com.obnelia.app.utils.ActivityStack;

/**
 * <p>
 * 应用前台状态
 * </p>
 */
public class ActivityState {

    /**
     * True while one of the app's activities is in the foreground.
     */
    public static boolean isActive() {
        // Asks ActivityStack on every call; nothing is cached here.
        return ActivityStack.getInstance().isForeground();
    }
}
