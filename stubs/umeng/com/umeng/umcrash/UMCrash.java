// Stand-in for Umeng's crash SDK (UMCrash): custom error logs are written to the local log only.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {

    public static void generateCustomLog(Throwable e, String type) {
        Log.e("UMCrash", "custom log " + type, e);
    }
}
