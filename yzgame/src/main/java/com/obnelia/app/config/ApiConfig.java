package com.obnelia.app.config;

/**
 * <p>
 * 接口地址配置
 * </p>
 * The one endpoint every request posts to (the action goes in the "api" parameter). The system
 * property "yzgame.api" points it elsewhere, e.g. at a server on this machine.
 */
public class ApiConfig {

    public static final String API_URL_PROPERTY = "yzgame.api";

    private static final String DEFAULT_API_URL = "http://api.example/";

    public static String getApiUrl() {
        // Read on every call. AppLaunchConfig captures this value once when that class loads, so a
        // later change does not reach the agreement URLs.
        return System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
    }
}
