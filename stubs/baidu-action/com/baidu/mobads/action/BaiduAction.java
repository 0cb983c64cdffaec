// Stand-in for the Baidu OCPC action SDK: ad attribution. Calls are only recorded in the log;
// nothing is sent anywhere.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONObject;

public class BaiduAction {
    private static final String TAG = "BaiduAction";
    private static boolean initialized;
    private static int privacyStatus;

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        initialized = true;
        Log.i(TAG, "init " + userActionSetId);
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
        Log.i(TAG, "privacy status " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (!initialized) {
            Log.w(TAG, "logAction before init: " + actionType);
            return;
        }
        Log.i(TAG, "logAction " + actionType + " privacy=" + privacyStatus + (actionParam == null ? "" : " " + actionParam));
    }
}
