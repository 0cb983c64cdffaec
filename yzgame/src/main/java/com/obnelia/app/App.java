package com.obnelia.app;

import android.content.Context;

import com.obnelia.app.config.AppLaunchConfig;
import com.obnelia.app.core.BaseApplication;
import com.obnelia.app.crash.CrashHandler;
import com.obnelia.app.glide.GlideImageLoader;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用入口：在 BaseApplication 的初始化之上装好崩溃日志和第三方SDK
 */
public class App extends BaseApplication {

    /**
     * The cast assumes getInstance returns this application object, so the result is valid only
     * once the application has been created.
     */
    public static App getApp() {
        return (App) getInstance();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Start of the launch, read by the splash screen to log how long start-up took.
        AppLaunchConfig.launchTime = System.currentTimeMillis();
        // The timestamp is taken before the base context is attached, which makes it the earliest
        // point this class can record.
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // BaseApplication's setup runs first, so the crash handler and the SDKs start after it.
        super.onCreate();
        // 崩溃日志写入本地日志目录(不上传)
        CrashHandler.getInstance().init(this);
        initSdk();
    }

    /**
     * 友盟统计；七鱼客服(图片用 Glide 加载)，登录后 UserInfoUtil 向它设置用户资料
     */
    private void initSdk() {
        // Umeng is set up here, before any event that UmengTracker sends through MobclickAgent.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "official", UMConfigure.DEVICE_TYPE_PHONE, null);
        Unicorn.init(this, "YOUR_QIYU_APPKEY", new YSFOptions(), new GlideImageLoader(this));
    }
}
