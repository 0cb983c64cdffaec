// Stand-in for the Aliyun phone number authentication SDK (com.mobile.auth.gatewayauth), a
// one-key operator sign-in service. Plain stand-in: no operator gateway can be reached from this
// machine, so a token request always fails (no mobile data network, or the gateway did not
// answer) and the app falls back to its password / SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    public static final String CODE_NO_MOBILE_NETWORK = "600008";
    public static final String CODE_GET_TOKEN_FAIL = "600011";

    private final Context context;
    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    /**
     * Whether a mobile data network is up; one-key login needs it.
     */
    public boolean checkEnvAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Asks the operator gateway for a login token; the answer goes to the listener.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        TokenRet ret = checkEnvAvailable()
                ? new TokenRet(CODE_GET_TOKEN_FAIL, "获取token失败", null)
                : new TokenRet(CODE_NO_MOBILE_NETWORK, "移动网络未开启", null);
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
