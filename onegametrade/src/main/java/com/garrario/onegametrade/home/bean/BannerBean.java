/*
 * Holds one int type for a banner page; setType returns this so calls chain.
 */
package com.garrario.onegametrade.home.bean;

public class BannerBean {
    private int type;

    public int getType() {
        return type;
    }

    public BannerBean setType(int type) {
        this.type = type;
        return this;
    }
}
