/*
 * Username and password of a claimed game account, read through getters only.
 */
package com.garrario.onegametrade.game.bean;

/**
 * A claimed game account.
 */
public class AccountBean {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
