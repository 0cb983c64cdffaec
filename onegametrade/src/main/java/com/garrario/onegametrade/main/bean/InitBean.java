/*
 * Mutable holder for five string fields (id, tgid, oldtgid, status, type) with getters and
 * setters. Each setter returns the same instance, so a caller can build and fill one in a single
 * chained expression.
 */
package com.garrario.onegametrade.main.bean;

public class InitBean {
    private String id;
    private String tgid;
    private String oldtgid;
    private String status;
    private String type;

    public String getId() {
        return id;
    }

    /**
     * Returning this lets calls chain, as in new InitBean().setId(a).setType(b).
     */
    public InitBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getTgid() {
        return tgid;
    }

    public InitBean setTgid(String tgid) {
        this.tgid = tgid;
        return this;
    }

    public String getOldtgid() {
        return oldtgid;
    }

    public InitBean setOldtgid(String oldtgid) {
        this.oldtgid = oldtgid;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public InitBean setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getType() {
        return type;
    }

    public InitBean setType(String type) {
        this.type = type;
        return this;
    }
}
