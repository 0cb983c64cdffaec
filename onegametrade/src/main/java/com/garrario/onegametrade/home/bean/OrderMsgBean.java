/*
 * Row of the msgKefumsg answer: title, content, logtime and jump_url strings, plus a nested remark
 * object.
 */
package com.garrario.onegametrade.home.bean;

/**
 * An order message; remark holds the account of a claimed game, when there is one.
 */
public class OrderMsgBean {
    private String msgtitle;
    private String msgcontent;
    private String logtime;
    private String jump_url;
    /**
     * Null when the answer has no remark, so check getRemark before reading its fields; those
     * fields are AccountBean's two plus the game name.
     */
    private RemarkDTO remark;

    public String getMsgtitle() {
        return msgtitle;
    }

    public String getMsgcontent() {
        return msgcontent;
    }

    public String getLogtime() {
        return logtime;
    }

    public String getJump_url() {
        return jump_url;
    }

    public RemarkDTO getRemark() {
        return remark;
    }

    public static class RemarkDTO {
        private String gamename;
        private String username;
        private String password;

        public String getGamename() {
            return gamename;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
