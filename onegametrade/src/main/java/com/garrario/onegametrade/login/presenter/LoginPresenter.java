/*
 * Logs a user in either with a username and password or with a one-key token, and posts the
 * UserInfo result or an error to the inherited liveData. Unlike the other login presenters, it
 * adds no num tag. The one-key path also publishes a reduced result on the LiveDataBus channel
 * "auth_login", so listeners outside this presenter's observer learn the outcome too.
 */
package com.garrario.onegametrade.login.presenter;

import android.app.Activity;

import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.me.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter {
    public LoginPresenter(Activity context) {
        super(context);
    }

    public void login(String username, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        HttpModule.getInstance().login(map, new BaseResultObserver<BaseResult<UserInfo>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<UserInfo> data) {
                liveData.setValue(data);
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult(msg));
            }
        });
    }

    public void onekeyLogin(String onekey_token) {
        Map<String, String> map = new HashMap<>();
        map.put("onekey_token", onekey_token);
        HttpModule.getInstance().onekeyLogin(map, new BaseResultObserver<BaseResult<UserInfo>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<UserInfo> data) {
                liveData.setValue(data);
                // The bus gets a new BaseResult that carries only the message and state of the
                // response, not its UserInfo payload.
                LiveDataBus.get().getChannel("auth_login").setValue(new BaseResult(data.getMsg()).setState(data.getState()));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult(msg));
                // On failure the bus result's state is set to "err", so channel listeners can
                // check the state rather than parse the message.
                LiveDataBus.get().getChannel("auth_login").setValue(new BaseResult(msg).setState("err"));
            }
        });
    }
}
