package com.garrario.onegametrade.game.bean;

import java.io.Serializable;

/**
 * A game genre; s marks it selected on the tag screen (kept on the device only).
 */
public class GenerBean implements Serializable {
    /**
     * Serializable because AllGameFragment stores a whole GenerBean in its arguments Bundle under
     * "data".
     */
    private String genre_id;
    private String genre_name;
    private boolean s;

    public String getGenre_id() {
        return genre_id;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }
}
