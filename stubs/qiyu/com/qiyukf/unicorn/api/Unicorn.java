// Stand-in for the Qiyu (NetEase Unicorn) customer-service SDK. The chat service cannot be reached
// from here: the SDK keeps the visitor's profile locally.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

public class Unicorn {
    private static final String TAG = "Unicorn";
    private static boolean initialized;
    private static YSFUserInfo userInfo;

    /**
     * Options and image loader are ignored in this stub; the Qiyu SDK uses them for notifications
     * and images.
     */
    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            return false;
        }
        initialized = true;
        Log.i(TAG, "init " + appKey);
        return true;
    }

    /**
     * Sets the visitor's profile. Returns false when the SDK is not initialised or the profile is
     * not a JSON array; otherwise the callback hears the outcome.
     */
    public static boolean setUserInfo(YSFUserInfo info, com.qiyukf.nimlib.sdk.RequestCallback<Void> callback) {
        if (!initialized || info == null) {
            return false;
        }
        if (!TextUtils.isEmpty(info.data)) {
            try {
                new JSONArray(info.data);
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onException(e);
                }
                return false;
            }
        }
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    /** The visitor currently set, or null after logout. */
    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void logout() {
        userInfo = null;
    }
}
