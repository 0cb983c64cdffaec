// Stand-in for the Qiyu SDK's YSFUserInfo: the visitor's id and profile (a JSON array string).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
