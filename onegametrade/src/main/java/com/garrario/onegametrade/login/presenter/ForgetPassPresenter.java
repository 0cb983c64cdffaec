/*
 * Runs the two requests of a password reset: first it fetches a verification code for a mobile
 * number, then it sets a new password with that code. Each outcome goes to the inherited liveData.
 * Success and failure are both tagged, 1 for the code request and 2 for the reset, so one observer
 * can tell the two apart.
 */
package com.garrario.onegametrade.login.presenter;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassPresenter extends BasePresenter {
    public ForgetPassPresenter(Activity context) {
        super(context);
    }

    public void getCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // The is_check value here is "2", as in the phone-code login; registration sends "1".
        map.put("is_check", "2");
        HttpModule.getInstance().getCode(map, new BaseResultObserver<BaseResult>(mContext) {
            @Override
            public void onSucceedListener(BaseResult data) {
                liveData.setValue(data.setNum(1));
            }

            @Override
            public void onErrorListener(String msg) {
                // On failure the message is wrapped in a new BaseResult, so the observer gets the
                // same type either way.
                liveData.setValue(new BaseResult(msg).setNum(1));
            }
        });
    }

    public void forgetPass(String mobile, String code, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        HttpModule.getInstance().fogetPass(map, new BaseResultObserver<BaseResult>(mContext) {
            @Override
            public void onSucceedListener(BaseResult data) {
                liveData.setValue(data.setNum(2));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult(msg).setNum(2));
            }
        });
    }
}
