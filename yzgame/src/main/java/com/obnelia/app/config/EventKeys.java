package com.obnelia.app.config;

/**
 * <p>
 * 事件key
 * </p>
 * Keys of the LiveBus events and page states, and the Glide memory cache size.
 */
public class EventKeys {

    //刷新用户信息
    public static String refreshUserInfoKey = "EVENT_KEY_REFRESH_USER_INFO";
    //登录页状态
    public static String loginStateKey = "EVENT_KEY_LOGIN_STATE";
    //首页状态
    public static String mainActivityPageStateKey = "EVENT_KEY_MAIN_ACTIVITY_PAGE_STATE";
    //启动页状态
    public static String splashKey = "EVENT_KEY_SPLASH";

    //图片内存缓存大小（字节）
    public static int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 64L * 1024 * 1024);
}
