/*
 * Row of the selecthot answer with gameid, gamename and gameicon strings, which
 * SearchHotGameAdapter binds to a cell.
 */
package com.garrario.onegametrade.home.bean;

/**
 * A hot game of the search page.
 */
public class SelecthotBean {
    private String gameid;
    private String gamename;
    private String gameicon;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }
}
