/*
 * Describes a jump target as a page type string plus a string-to-string parameter map, both public
 * fields that the getters return unchanged. The nested ParamBean is a separate holder of typed
 * parameter fields, and nothing in the outer class creates or reads it. ParamBean has setters for
 * only some fields, so the rest can only be filled from outside its accessors or stay at their
 * defaults.
 */
package com.obnelia.app.core.data.model.jump;

import java.util.Map;

public class AppBaseJumpInfoBean {
    public String page_type;
    public Map<String, String> param;

    /**
     * Stores the caller's map reference as is, without copying it, so later changes to that map
     * show through getParam. Null for either argument is accepted.
     */
    public AppBaseJumpInfoBean(String page_type, Map<String, String> param) {
        this.page_type = page_type;
        this.param = param;
    }

    public String getPage_type() {
        return page_type;
    }

    public Map<String, String> getParam() {
        return param;
    }

    /**
     * The int fields default to 0 and the String fields to null until set. A gameid of 0 therefore
     * cannot be told apart from one that was never assigned.
     */
    public static class ParamBean {
        private String game_list_id;
        private int game_type;
        private int gameid;
        private String newsid;
        private String share_image;
        private String share_target_url;
        private String share_text;
        private String share_title;
        private String target_url;
        private String trial_id;
        private int trial_list;

        public String getGame_list_id() {
            return game_list_id;
        }

        public int getGame_type() {
            return game_type;
        }

        public int getGameid() {
            return gameid;
        }

        public String getNewsid() {
            return newsid;
        }

        public String getShare_image() {
            return share_image;
        }

        public String getShare_target_url() {
            return share_target_url;
        }

        public String getShare_text() {
            return share_text;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getTarget_url() {
            return target_url;
        }

        public String getTrial_id() {
            return trial_id;
        }

        public int getTrial_list() {
            return trial_list;
        }

        /**
         * Setters exist only for game_list_id, game_type, gameid, newsid and target_url. The share
         * fields, trial_id and trial_list have getters only.
         */
        public void setGame_list_id(String game_list_id) {
            this.game_list_id = game_list_id;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public void setGameid(int gameid) {
            this.gameid = gameid;
        }

        public void setNewsid(String newsid) {
            this.newsid = newsid;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        /**
         * These public fields have no accessors and are read or written directly.
         */
        public String gid;
        public String tid;
        public String pic;
    }
}
