/*
 * Holds one game's entry in the user's account list: the game's details plus the accounts held for
 * it. MyUserNumAdapter binds it, showing the game name and icon on the outer row and one nested
 * row per account. Most setters return the object so calls can be chained, but the outer class's
 * two setters and setServername return void.
 */
package com.garrario.onegametrade.me.bean;

import java.util.List;

public class MyUsernumBean {

    /**
     * Holds the game name and icon for the outer row and the platform name shown on every account
     * row.
     */
    private GameinfoBean gameinfo;
    /**
     * Holds one entry per account row. The shown adapter passes this list straight to setList
     * without a null or empty check.
     */
    private List<NuminfoBean> numinfo;

    public GameinfoBean getGameinfo() {
        return gameinfo;
    }

    public void setGameinfo(GameinfoBean gameinfo) {
        this.gameinfo = gameinfo;
    }

    public List<NuminfoBean> getNuminfo() {
        return numinfo;
    }

    public void setNuminfo(List<NuminfoBean> numinfo) {
        this.numinfo = numinfo;
    }


    /**
     * Describes the game that a group of accounts belongs to.
     */
    public static class GameinfoBean {

        private String cid;
        private String plat_id;
        private String gamename;
        private String gameicon;
        /**
         * MyUserNumAdapter shows this value, not the per-account platname, as each row's client
         * label.
         */
        private String platname;

        public String getCid() {
            return cid;
        }

        public GameinfoBean setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public String getPlat_id() {
            return plat_id;
        }

        public GameinfoBean setPlat_id(String plat_id) {
            this.plat_id = plat_id;
            return this;
        }

        public String getGamename() {
            return gamename;
        }

        public GameinfoBean setGamename(String gamename) {
            this.gamename = gamename;
            return this;
        }

        public String getGameicon() {
            return gameicon;
        }

        public GameinfoBean setGameicon(String gameicon) {
            this.gameicon = gameicon;
            return this;
        }

        public String getPlatname() {
            return platname;
        }

        public GameinfoBean setPlatname(String platname) {
            this.platname = platname;
            return this;
        }
    }

    /**
     * Holds one account in a game group. MyUserNumAdapter displays the username, password and
     * server name and copies the username and password.
     */
    public static class NuminfoBean {

        private String id;
        private String uid;
        private String cid;
        private String username;
        private String password;
        private String logtime;
        /**
         * The shown adapter does not read this field; it uses the game-level platname instead.
         */
        private String platname;
        private String servername;


        public String getPlatname() {
            return platname;
        }

        public NuminfoBean setPlatname(String platname) {
            this.platname = platname;
            return this;
        }

        public String getServername() {
            return servername;
        }

        /**
         * Unlike the other setters here, this one returns void and so cannot be chained.
         */
        public void setServername(String servername) {
            this.servername = servername;
        }

        public String getId() {
            return id;
        }

        public NuminfoBean setId(String id) {
            this.id = id;
            return this;
        }

        public String getUid() {
            return uid;
        }

        public NuminfoBean setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public String getCid() {
            return cid;
        }

        public NuminfoBean setCid(String cid) {
            this.cid = cid;
            return this;
        }

        /**
         * MyUserNumAdapter both displays and copies this value.
         */
        public String getUsername() {
            return username;
        }

        public NuminfoBean setUsername(String username) {
            this.username = username;
            return this;
        }

        /**
         * This value is shown as plain text and copied to the clipboard as is.
         */
        public String getPassword() {
            return password;
        }

        public NuminfoBean setPassword(String password) {
            this.password = password;
            return this;
        }

        public String getLogtime() {
            return logtime;
        }

        public NuminfoBean setLogtime(String logtime) {
            this.logtime = logtime;
            return this;
        }
    }
}
