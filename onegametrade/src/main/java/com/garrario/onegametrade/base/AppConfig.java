/*
 * Static settings shared across the app: the app id, the launch time set at startup, and two keys.
 */
package com.garrario.onegametrade.base;

public class AppConfig {
    public static String APPID = "2";

    public static long TIME_STAMP;

    /**
     * des key
     */
    public static final String desKey = "YOUR_DES_KEY";
    /**
     * sign key
     */
    public static final String signKey = "YOUR_SIGN_KEY";
}
