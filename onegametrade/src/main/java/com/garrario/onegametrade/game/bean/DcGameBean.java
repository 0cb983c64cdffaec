package com.garrario.onegametrade.game.bean;

/**
 * An account on offer for a game.
 */
public class DcGameBean {
    private String gameicon;
    private String title;
    private String gamename;
    private int free;
    private String need_integral;
    private String genre;
    private String unid;
    private String cid;

    public String getGameicon() {
        return gameicon;
    }

    public String getTitle() {
        return title;
    }

    public String getGamename() {
        return gamename;
    }

    public int getFree() {
        return free;
    }

    public String getNeed_integral() {
        return need_integral;
    }

    public String getGenre() {
        return genre;
    }

    public String getUnid() {
        return unid;
    }

    public String getCid() {
        return cid;
    }
}
