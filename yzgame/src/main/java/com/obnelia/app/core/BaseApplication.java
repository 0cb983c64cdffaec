/*
 * Sets up app-wide services when the process starts. MultiDex is installed as the base context is
 * attached, then onCreate sets up the logger, the toast style, the fragment library and an
 * activity-stack tracker, and the constructor publishes the instance for static access.
 */
package com.obnelia.app.core;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.obnelia.app.utils.ActivityStack;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import es.dmoral.toasty.Toasty;

import me.yokeyword.fragmentation.Fragmentation;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    public BaseApplication() {
        // Set in the constructor, so getInstance returns this object once the system has built it,
        // and null before that.
        instance = this;
    }
    
    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    private void initFragmentation(){
        Fragmentation.getDefault()
                .setDebug(false);
        Fragmentation.getDefault()
                .setMode(0);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes from secondary dex files can load.
        MultiDex.install(base);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        Toasty.Config.getInstance()
                .apply();

        // 设置字体大小
        Toasty.Config.getInstance()
                .setTextSize(14)
                .apply();
        // 初始化fragmentation依赖
        initFragmentation();
        // 记录Activity栈
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
