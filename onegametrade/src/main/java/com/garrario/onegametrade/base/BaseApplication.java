/*
 * Application entry that prepares shared state at process start, in a set order. onCreate records
 * the launch time, publishes the instance, and gives WebView a per-process data folder. It then
 * sets the default app and channel ids, runs the template module's init by reflection, and starts
 * MMKV before reading the stored agreement flag. The setup in AppSdk.init runs, and isInitSdk is
 * set, only when that flag is true.
 */
package com.garrario.onegametrade.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.garrario.library.base.BaseApp;
import com.garrario.library.base.IdUtils;
import com.garrario.library.utils.ILog;
import com.garrario.onegametrade.help.TencentHelp;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseApplication extends BaseApp {
    private static BaseApplication instance;
    /**
     * Becomes true only when AppSdk.init ran during onCreate.
     */
    public static boolean isInitSdk = false;
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.TIME_STAMP = System.currentTimeMillis();
        instance = this;
        // Must run before any WebView is created in this process, because Android accepts a data
        // directory suffix only before WebView is first used.
        repairWebView();
        ILog.isDebug = false;
        //初始化默认的应用id和渠道id
        initBaseHttpData();
        initTemplate();
        // Initialised before the stored agreement flag is read on the next line.
        MMKV.initialize(this);
        boolean isAgreeAgreement=MMkvUtils.decodeBool("isAgreeAgreement");
        if(isAgreeAgreement){
            AppSdk.init(this);
            isInitSdk=true;
        }
    }

    void initTencent() {
        TencentHelp.init(this);
    }

    YSFOptions options() {
        // Builds YSFOptions whose status bar notifications use ServiceMessageActivity as their
        // entrance.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance= ServiceMessageActivity.class;
        return options;
    }

    void initUmeng(){
        // The analytics channel is the tgid prefixed with CHANNAL_; for example, a tgid of 15
        // gives CHANNAL_15.
        String channel = "CHANNAL_" + IdUtils.getTgid();
        ILog.d("gPush", "channel:" + channel);
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        /*
         * 设置页面采集模式
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        /*
         * 关闭日志输出
         */
        UMConfigure.setLogEnabled(false);

        UMConfigure.setProcessEvent(true);//支持多进程打点
    }

    void initPush(){
        // SDK初始化
        PushManager.getInstance().initialize(this);
    }

    /**
     * 初始化默认的应用id和渠道id
     */
    private void initBaseHttpData() {
        // Resets APPID to its default at each process start, then sets up the tgid.
        AppConfig.APPID = "2";
        IdUtils.initTgid();
    }

    /**
     * 初始化模板程序
     */
    private void initTemplate() {
        try {
            // The template module is loaded by name. A public init(BaseApp) is invoked on an
            // instance made with its no-arg constructor. Any reflection failure, including a
            // missing class, is only printed, and startup continues.
            Class<?> templateClass = Class.forName("com.garrario.template.gj.base.App");
            Object object = templateClass.newInstance();
            Method init = templateClass.getMethod("init" , BaseApp.class);
            init.setAccessible(true);
            init.invoke(object , BaseApplication.this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 非主进程时为WebView设置独立的数据目录后缀
     */
    private void repairWebView(){
        // From Android 9 on, several processes may not share one WebView data directory, so each
        // process other than the main one gets a suffix named after itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    // 获取当前进程名称
    private String getProcessName(Context context) {
        // Returns null when the context is null or when no running process entry matches this pid.
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
