/*
 * Game row of the dcGamelist answer, Serializable so it can be put in an Intent or Bundle; gameid
 * is kept as a String.
 */
package com.garrario.onegametrade.game.bean;

import java.io.Serializable;

/**
 * A game of a genre list or name search.
 */
public class GameListForGenerBean implements Serializable {
    private String gameid;
    private String gamename;
    private String gameicon;
    private String genre;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getGenre() {
        return genre;
    }
}
