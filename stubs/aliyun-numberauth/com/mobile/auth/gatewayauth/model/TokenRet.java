// Stand-in for the Aliyun phone number authentication SDK (com.mobile.auth.gatewayauth): the result
// of a token request (code "600000" = token issued).
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public TokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public static TokenRet fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new TokenRet(o.optString("code"), o.optString("msg"), o.optString("token", null));
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJsonString() {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("msg", msg);
            if (token != null) {
                o.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TokenRet{code='" + code + "', msg='" + msg + "', token='" + token + "'}";
    }
}
