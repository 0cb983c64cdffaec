/*
 * Sends custom events to Umeng's MobclickAgent, and is the only tracker AnalyticsManager
 * registers. It is a lazily created singleton whose onResume does nothing. onEvent attaches a user
 * id and a numeric attribute to each event, while onCustomEvent sends the bare event name.
 */
package com.obnelia.app.analytics;

import com.umeng.analytics.MobclickAgent;
import com.obnelia.app.App;
import com.obnelia.app.config.UserSession;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.log.tools.DeviceIdUtils;
import com.obnelia.app.device.info.DeviceInfo;
import com.obnelia.app.session.UserManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class UmengTracker extends AnalyticsTracker {

    private static volatile UmengTracker instance;

    public static UmengTracker getInstance() {
        if (instance == null) {
            synchronized (UmengTracker.class) {
                if (instance == null) {
                    instance = new UmengTracker();
                }
            }
        }
        return instance;
    }

    private UmengTracker() {

    }

    @Override
    protected void onResume() {
    }

    @Override
    protected void onEvent(String eventName) {
        // When getUserInfo returns null, the id falls back to the two device identifiers joined
        // into one string; when it returns user info, the username replaces that value.
        UserInfoVo.DataBean dataBean = UserManager.getInstance().getUserInfo();
        String deviceId = DeviceInfo.getDeviceId();
        String imei = DeviceIdUtils.getDeviceId(App.getApp());
        String userId = deviceId + imei;
        if (dataBean != null) {
            userId = dataBean.getUsername();
        }
        // The user id is sent under "amount"; the session token is never sent.
        int amount = UserSession.getUserId();
        // A LinkedHashMap keeps userid ahead of amount in the attribute map.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userid", userId);
        map.put("amount", String.valueOf(amount)); // 整数

        MobclickAgent.onEvent(App.getApp(), eventName, map);
    }

    /**
     * 友盟自定义事件交易
     *
     * @param eventId eventID
     */
    public void onCustomEvent(String eventId) {
        MobclickAgent.onEvent(App.getApp(), eventId);
    }
}
