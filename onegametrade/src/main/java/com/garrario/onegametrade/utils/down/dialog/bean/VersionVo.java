package com.garrario.onegametrade.utils.down.dialog.bean;

/**
 * Latest version as getVersion answers it. appdirjson is the address that gives the apk's
 * download url and MD5 (see VersionData).
 */
public class VersionVo {
    private int vercode;
    private int isforce;
    private String updateContent;
    public String appdirjson;

    public int getVercode() {
        return vercode;
    }

    public int getIsforce() {
        return isforce;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
