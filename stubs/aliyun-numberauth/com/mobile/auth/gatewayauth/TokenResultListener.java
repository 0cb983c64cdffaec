// Stand-in for the Aliyun phone number authentication SDK (com.mobile.auth.gatewayauth), a
// one-key operator sign-in service: the listener its token requests report to (JSON of TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
