package com.obnelia.app.config;

/**
 * <p>
 * 启动配置
 * </p>
 * Agreement pages are served beside the API; launchTime is when the process started.
 */
public class AppLaunchConfig {

    //隐私协议
    public static String privacyAgreementUrl = ApiConfig.getApiUrl() + "agreement/privacy.html";
    //用户注册协议
    public static String registerAgreementUrl = ApiConfig.getApiUrl() + "agreement/register.html";
    //启动时间
    public static long launchTime = System.currentTimeMillis();
}
