/*
 * Keeps one shared instance. Each oneKMeyLogin call builds an auth helper, watches the
 * "auth_login" LiveDataBus channel on the activity's lifecycle, and then asks for the login token.
 */
package com.garrario.onegametrade.event;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * One-key (operator) login through the number authentication SDK. A token goes to the caller,
 * which has the app server log in with it; the server's answer, posted on the "auth_login"
 * channel, closes the authorization page.
 */
public class AuthLoginEvent {
    private static final String CODE_SUCCESS = "600000";
    private static final int TIMEOUT = 5000;
    private static AuthLoginEvent instance;

    public static synchronized AuthLoginEvent instance() {
        if (instance == null) {
            instance = new AuthLoginEvent();
        }
        return instance;
    }

    public void oneKMeyLogin(Activity activity, OneKeyLogin oneKeyLogin) {
        // A one-slot array lets the listener, which is created inside the getInstance call, reach
        // the helper that the call returns.
        final PhoneNumberAuthHelper[] helper = new PhoneNumberAuthHelper[1];
        helper[0] = PhoneNumberAuthHelper.getInstance(activity, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                TokenRet tokenRet = TokenRet.fromJson(ret);
                // Any other code, or an answer that cannot be parsed, is dropped here without
                // calling the caller back.
                if (tokenRet != null && CODE_SUCCESS.equals(tokenRet.getCode())) {
                    oneKeyLogin.onSuccess(tokenRet);
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                helper[0].quitLoginPage();
                TokenRet tokenRet = TokenRet.fromJson(ret);
                // When the answer cannot be parsed, the raw string is passed on as the error
                // message.
                oneKeyLogin.onError(tokenRet == null ? ret : tokenRet.getMsg());
            }
        });
        MutableLiveData<Object> channel = LiveDataBus.get().getChannel("auth_login");
        // LiveData hands its current value to a new observer at once; remembering that value keeps
        // an old login result from closing the page that was just opened.
        final Object last = channel.getValue();
        // The activity must be a LifecycleOwner, or this cast throws ClassCastException; the
        // observer is removed when the activity is destroyed.
        channel.observe((LifecycleOwner) activity, new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                if (result != last) {
                    helper[0].quitLoginPage();
                }
            }
        });
        helper[0].getLoginToken(activity, TIMEOUT);
    }

    public interface OneKeyLogin {
        void onSuccess(TokenRet data);

        void onError(String errorMsg);
    }
}
