// Stand-in for the Qiyu (NetEase Unicorn) customer-service SDK. The chat service cannot be reached
// from here: the SDK keeps its options and the visitor's profile locally, and opening the service
// shows a plain screen with the title and source it was given.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class Unicorn {
    private static final String TAG = "Unicorn";
    private static boolean initialized;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            return false;
        }
        Unicorn.options = options == null ? new YSFOptions() : options;
        Unicorn.imageLoader = imageLoader;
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

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, entrance());
        intent.putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        if (source != null) {
            intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE_TITLE, source.title);
            intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE_URI, source.uri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Class<? extends Activity> entrance() {
        if (options != null && options.statusBarNotificationConfig != null
                && options.statusBarNotificationConfig.notificationEntrance != null) {
            return options.statusBarNotificationConfig.notificationEntrance;
        }
        return ServiceMessageActivity.class;
    }
}
