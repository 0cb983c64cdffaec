// Stand-in for the GDT (Tencent ads) action SDK: ad attribution. Calls are only recorded in the
// log; nothing is sent anywhere.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";
    private static String userActionSetId;

    public static void init(Context context, String userActionSetId, String secretKey) {
        GDTAction.userActionSetId = userActionSetId;
        Log.i(TAG, "init " + userActionSetId);
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (userActionSetId == null) {
            Log.w(TAG, "logAction before init: " + actionType);
            return;
        }
        Log.i(TAG, "logAction " + actionType + (actionParam == null ? "" : " " + actionParam));
    }
}
