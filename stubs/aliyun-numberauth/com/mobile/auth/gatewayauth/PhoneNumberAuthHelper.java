// Stand-in for the Aliyun phone number authentication SDK (com.mobile.auth.gatewayauth), a
// one-key operator sign-in service. Plain stand-in: no operator gateway can be reached from this
// machine, so a token request always fails and the app falls back to its password / SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    public static final String CODE_GET_TOKEN_FAIL = "600011";

    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    /**
     * Asks the operator gateway for a login token; the answer goes to the listener.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        TokenRet ret = new TokenRet(CODE_GET_TOKEN_FAIL, "获取token失败", null);
        if (listener != null) {
            listener.onTokenFailed(ret.toJsonString());
        }
    }

    /**
     * Closes the authorization page; this stand-in never opens one.
     */
    public void quitLoginPage() {
    }
}
