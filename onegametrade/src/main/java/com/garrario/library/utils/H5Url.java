/*
 * Fixed addresses of the in-app web pages, each built by joining H5_HOST with a page path.
 */
package com.garrario.library.utils;

/**
 * Addresses of the web pages the app opens in its H5 screen.
 */
public class H5Url {
    /**
     * Every address below starts with this host, so changing it moves all seven pages at once.
     */
    private static final String H5_HOST = "http://h5.example/";

    public static final String APP_REGISTRATION_PROTOCOL = H5_HOST + "agreement/registration.html";
    public static final String APP_PRIVACY_PROTOCOL = H5_HOST + "agreement/privacy.html";
    public static final String kefu = H5_HOST + "help/index.html";
    public static final String about = H5_HOST + "about.html";
    public static final String share = H5_HOST + "share/invite.html";
    public static final String wenjuan = H5_HOST + "wenjuan/index.html";
    public static final String jfrule = H5_HOST + "integral/rule.html";
}
