/*
 * Reports whether an Activity is still usable: false for null or finishing activities, and from
 * API 17, where isDestroyed exists, also false for destroyed ones.
 */
package com.obnelia.app.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Activity相关工具类
 */
public class ActivityUtils {

    public static boolean isActivityAlive(Activity activity){
        boolean alive = false;
        if (null != activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                alive = (!activity.isDestroyed() && !activity.isFinishing());
            } else {
                alive = !activity.isFinishing();
            }
        }
        return alive;
    }
}
