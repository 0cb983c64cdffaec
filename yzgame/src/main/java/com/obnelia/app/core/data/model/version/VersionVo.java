/*
 * Version-check response: an isforce of 1 marks a forced update, vercode is the latest version
 * code, update_content maps to the notes, and appdirjson points to the download info.
 */
package com.obnelia.app.core.data.model.version;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 版本信息
 * </p>
 */
public class VersionVo {

    //1 强制更新
    private int isforce;
    //最新版本号
    private int vercode;
    //更新说明
    @SerializedName("update_content")
    private String updateContent;
    //下载信息地址（VersionData）
    public String appdirjson;

    public int getIsforce() {
        return isforce;
    }

    public int getVercode() {
        return vercode;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
