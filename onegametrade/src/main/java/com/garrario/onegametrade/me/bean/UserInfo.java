package com.garrario.onegametrade.me.bean;

/**
 * Logged-in user as the login calls answer it; stored whole in MMKV. auth is the session token
 * sent with every request.
 */
public class UserInfo {
    /**
     * There are no setters, so values come only from the parsed data, and each field name must
     * match its key.
     */
    private String uid;
    private String username;
    private String tgid;
    private String auth;
    private int is_register;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getTgid() {
        return tgid;
    }

    public String getAuth() {
        return auth;
    }

    public int getIs_register() {
        return is_register;
    }
}
