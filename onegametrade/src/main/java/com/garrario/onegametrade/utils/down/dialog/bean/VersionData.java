package com.garrario.onegametrade.utils.down.dialog.bean;

/**
 * Download url and MD5 of an apk.
 */
public class VersionData {
    public String apk_filemd5;
    public String apk_httpurl;
}
