/*
 * Holds one game's entry in the user's card list: the game name, icon and platform name, plus the
 * cards obtained for it. MyCardAdapter shows each entry as a row with a nested list of its cards.
 * All setters return void.
 */
package com.garrario.onegametrade.me.bean;

import java.util.List;

public class UserCardBean {

    private Gameinfo gameinfo;
    /**
     * Each element becomes one nested row in MyCardAdapter.
     */
    private List<Numinfo> numinfo;

    public Gameinfo getGameinfo() {
        return gameinfo;
    }

    public void setGameinfo(Gameinfo gameinfo) {
        this.gameinfo = gameinfo;
    }

    public List<Numinfo> getNuminfo() {
        return numinfo;
    }

    public void setNuminfo(List<Numinfo> numinfo) {
        this.numinfo = numinfo;
    }

    public static class Gameinfo {

        private String gamename;
        private String gameicon;
        private String platname;

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public void setGameicon(String gameicon) {
            this.gameicon = gameicon;
        }

        public String getPlatname() {
            return platname;
        }

        public void setPlatname(String platname) {
            this.platname = platname;
        }
    }

    /**
     * Holds one card obtained for the game.
     */
    public static class Numinfo {

        private String cardname;
        /**
         * This is the code that MyCardAdapter shows after its label and copies to the clipboard.
         */
        private String card;
        /**
         * The shown adapters never read this field.
         */
        private String gettime;

        public String getCardname() {
            return cardname;
        }

        public void setCardname(String cardname) {
            this.cardname = cardname;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getGettime() {
            return gettime;
        }

        public void setGettime(String gettime) {
            this.gettime = gettime;
        }
    }
}
