package com.garrario.library.pay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * WeChat helpers of the library.
 */
public class WeChatMethod {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * Created when the class loads, so getMethod always returns this same instance.
     */
    private static final WeChatMethod method = new WeChatMethod();

    public static WeChatMethod getMethod() {
        return method;
    }

    /**
     * Whether the WeChat app is installed on this device.
     */
    public boolean isWeixinAvilible(Context context) {
        try {
            // Throws NameNotFoundException when the package is absent; that catch is the only "not
            // installed" result.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
