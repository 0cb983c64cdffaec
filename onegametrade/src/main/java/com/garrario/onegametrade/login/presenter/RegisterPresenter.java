/*
 * Registers an account from a mobile number, a verification code and a password, after first
 * requesting that code. Both requests post to the inherited liveData. Tags 1 and 2 mark the code
 * and register results, whether they succeeded or failed, so the observer can tell which step a
 * result belongs to.
 */
package com.garrario.onegametrade.login.presenter;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.me.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter {
    public RegisterPresenter(Activity context) {
        super(context);
    }

    public void getCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // Unlike the reset and phone-code login presenters, which send "2", this code request
        // sends is_check "1".
        map.put("is_check", "1");
        HttpModule.getInstance().getCode(map, new BaseResultObserver<BaseResult>(mContext) {
            @Override
            public void onSucceedListener(BaseResult data) {
                liveData.setValue(data.setNum(1));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult(msg).setNum(1));
            }
        });
    }

    public void mobileRegister(String mobile, String code, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        HttpModule.getInstance().mobileRegister(map, new BaseResultObserver<BaseResult<UserInfo>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<UserInfo> data) {
                liveData.setValue(data.setNum(2));
            }

            @Override
            public void onErrorListener(String msg) {
                // Errors keep tag 2 as well, so the observer can report a register failure rather
                // than a code failure.
                liveData.setValue(new BaseResult(msg).setNum(2));
            }
        });
    }
}
