/*
 * Device and channel details: the system ANDROID_ID from the application's content resolver, and
 * the logged-in user's promotion channel or "0".
 */
package com.obnelia.app.device.info;

import android.provider.Settings;
import android.text.TextUtils;

import com.obnelia.app.core.BaseApplication;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.session.UserManager;

/**
 * <p>
 * 设备信息
 * </p>
 */
public class DeviceInfo {

    //默认推广渠道
    public static final String DEFAULT_TGID = "0";

    public static String getDeviceId() {
        // A null id from the system becomes an empty string.
        String id = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The promotion channel of the logged-in user, the default one otherwise.
     */
    public static String getTgid() {
        UserInfoVo.DataBean user = UserManager.getInstance().getUser();
        // A missing user or an empty tgid falls back to the default.
        if (user != null && !TextUtils.isEmpty(user.getTgid())) {
            return user.getTgid();
        }
        return DEFAULT_TGID;
    }
}
