package com.garrario.onegametrade.main.bean;

/**
 * Answer of autoLogin: the user the session belongs to.
 */
public class AuthLoginBean {
    /**
     * With no setters, these fields can only be set reflectively, such as by a JSON parser.
     */
    private String uid;
    private String username;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }
}
