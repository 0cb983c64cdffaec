package com.garrario.onegametrade.base;

import com.qiyukf.unicorn.api.Unicorn;

/**
 * Starts the third-party SDKs once the user has accepted the agreement: Umeng, push, Qiyu customer
 * service (with the notification entrance from BaseApplication.options()), WeChat/QQ and the
 * attribution SDKs.
 */
public class AppSdk {
    private static final String QIYU_APPKEY = "YOUR_QIYU_APPKEY";

    public static void init(BaseApplication app) {
        // initUmeng builds its channel from IdUtils.getTgid() at this moment, so a tgid set after
        // this call does not reach Umeng.
        app.initUmeng();
        app.initPush();
        Unicorn.init(app, QIYU_APPKEY, app.options(), null);
        app.initTencent();
        AttrUtils.init(app);
        // Both callers start the SDKs only while this is false.
        BaseApplication.isInitSdk = true;
    }
}
