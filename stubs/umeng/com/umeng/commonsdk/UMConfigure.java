// Stand-in for Umeng's common SDK (UMConfigure): the settings are kept and logged locally; nothing
// is sent anywhere. The OAID service is not available on this machine.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static boolean initialized;
    private static boolean logEnabled;
    private static boolean processEvent;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        Log.i(TAG, "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        Log.i(TAG, "log enabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
        Log.i(TAG, "process event " + enabled);
    }

    /** The device has no OAID service here, so the listener hears null. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) {
            listener.onGetOaid(null);
        }
    }
}
