/*
 * Answer bean of the gameinfo request. The top level holds the nested parts and lists, each a
 * static nested type with getters only, so values come in only by parsing the answer. A part or
 * list missing from the answer stays null, and free stays 0.
 */
package com.garrario.onegametrade.game.bean;

import java.util.List;

/**
 * Details of an account on offer: game, account, welfare, gift codes and recommendations.
 */
public class GameDetailsBean {
    private GameinfoDTO gameinfo;
    private UnkzinfoDTO unkzinfo;
    private FlinfoDTO flinfo;
    private List<Card> cardlist;
    private List<ListDTO> list;
    /**
     * Kept as a String, as in GameListBean, while free is an int.
     */
    private String need_integral;
    private int free;

    public GameinfoDTO getGameinfo() {
        return gameinfo;
    }

    public UnkzinfoDTO getUnkzinfo() {
        return unkzinfo;
    }

    public FlinfoDTO getFlinfo() {
        return flinfo;
    }

    public List<Card> getCardlist() {
        return cardlist;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public String getNeed_integral() {
        return need_integral;
    }

    public int getFree() {
        return free;
    }

    /**
     * Game part of the details; every field is a String except pics, which is a list of strings.
     */
    public static class GameinfoDTO {
        private String video_url;
        private String video_pic;
        private List<String> pics;
        private String title;
        private String coupontxt;
        private String gamename;
        private String genre;
        private String platname;
        private String gamedes;
        private String download_url;

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getTitle() {
            return title;
        }

        public String getCoupontxt() {
            return coupontxt;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGenre() {
            return genre;
        }

        public String getPlatname() {
            return platname;
        }

        public String getGamedes() {
            return gamedes;
        }

        public String getDownload_url() {
            return download_url;
        }
    }

    /**
     * Account part of the details: title, logtime, servername and paytotal are all strings, so any
     * number among them must be parsed by whoever reads it.
     */
    public static class UnkzinfoDTO {
        private String title;
        private String logtime;
        private String servername;
        private String paytotal;
        private List<String> pics;

        public String getTitle() {
            return title;
        }

        public String getLogtime() {
            return logtime;
        }

        public String getServername() {
            return servername;
        }

        public String getPaytotal() {
            return paytotal;
        }

        public List<String> getPics() {
            return pics;
        }
    }

    /**
     * A single-field wrapper, because the answer nests fldes in its own object rather than at the
     * top level.
     */
    public static class FlinfoDTO {
        private String fldes;

        public String getFldes() {
            return fldes;
        }
    }

    /**
     * One entry of cardlist; all four fields are strings, youxiaoqi included, and none is parsed
     * here.
     */
    public static class Card {
        private String cardid;
        private String cardname;
        private String cardcontent;
        private String youxiaoqi;

        public String getCardid() {
            return cardid;
        }

        public String getCardname() {
            return cardname;
        }

        public String getCardcontent() {
            return cardcontent;
        }

        public String getYouxiaoqi() {
            return youxiaoqi;
        }
    }

    /**
     * Has every GameListBean field, so a row of list can be shown wherever a section row is, and
     * adds its own coupontxt.
     */
    public static class ListDTO extends GameListBean {
        private String coupontxt;

        public String getCoupontxt() {
            return coupontxt;
        }
    }
}
