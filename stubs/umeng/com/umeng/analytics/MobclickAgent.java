// Stand-in for Umeng analytics (MobclickAgent): events are recorded in the log; nothing is sent
// anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static PageMode pageMode = PageMode.AUTO;

    public enum PageMode {
        AUTO, MANUAL
    }

    /**
     * Only stored and logged here; in Umeng the mode picks automatic or manual page tracking.
     */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        Log.i(TAG, "page collection mode " + mode);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        Log.i(TAG, "event " + eventId + " " + map + " value=" + du);
    }
}
