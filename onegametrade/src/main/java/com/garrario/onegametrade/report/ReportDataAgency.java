/*
 * Sends a "login_phone" statistics event to Umeng with a hashed phone number and the tgid.
 */
package com.garrario.onegametrade.report;

import android.text.TextUtils;

import com.garrario.library.utils.ILog;
import com.garrario.onegametrade.base.BaseApplication;
import com.garrario.onegametrade.utils.down.dialog.MD5Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报：登录/注册成功后把手机号（MD5）和渠道报给统计
 */
public class ReportDataAgency {
    private static ReportDataAgency instance;

    /**
     * Created lazily on first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized ReportDataAgency getInstance() {
        if (instance == null) {
            instance = new ReportDataAgency();
        }
        return instance;
    }

    public void loginForPhone(String phone, String tgid) {
        // Null or empty phone sends no event at all.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", MD5Utils.encode(phone));
        // A null tgid is sent as an empty string, so the map never holds null.
        map.put("tgid", tgid == null ? "" : tgid);
        ILog.d("report", "loginForPhone tgid:" + tgid);
        // The event carries the map and a numeric value of 1.
        MobclickAgent.onEventValue(BaseApplication.getInstance(), "login_phone", map, 1);
    }
}
