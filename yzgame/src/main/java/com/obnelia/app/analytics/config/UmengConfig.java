/*
 * Starts Umeng's asynchronous OAID lookup and caches a non-empty result in shared preferences.
 * reportEvent goes through UmengTracker.onCustomEvent, so the event carries none of the attributes
 * that onEvent adds.
 */
package com.obnelia.app.analytics.config;

import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.obnelia.app.App;
import com.obnelia.app.analytics.UmengTracker;
import com.obnelia.app.utils.prefs.SharedPrefs;

public class UmengConfig {

    public static void initUmeng() {
        // The lambda runs whenever Umeng delivers the OAID, which may be after initUmeng has
        // returned; a null or empty OAID writes nothing.
        UMConfigure.getOaid(App.getApp(), oaid -> {
            SharedPrefs prefs = new SharedPrefs("SP_COMMON_NAME");
            if (!TextUtils.isEmpty(oaid)) {
                prefs.putString(oaid, "UM_0AID");
            }
        });
    }

    public static void reportEvent(String eventName) {

        UmengTracker.getInstance().onCustomEvent(eventName);
    }

    public static class TabName {
        public static String homeTab = "shouye";
        public static String gameTab = "youxidating";
        public static String tradeTab = "jiaoyi";
        public static String mineTab = "wo";
    }

    public static class EventTarget {
        public static String target = "to_user";
    }
}
