/*
 * Logs in with a mobile number and a verification code: it first requests the code, then sends
 * both. Each outcome is posted to the inherited liveData. Results are tagged 1 for the code
 * request and 2 for the login, on success and failure alike, so a single observer can route them.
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

public class PhoneCodeLoginPresenter extends BasePresenter {
    public PhoneCodeLoginPresenter(Activity context) {
        super(context);
    }

    public void getCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // Sends the same is_check value "2" as the password reset; registration sends "1".
        map.put("is_check", "2");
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

    public void mobLogin(String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        HttpModule.getInstance().mobLogin(map, new BaseResultObserver<BaseResult<UserInfo>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<UserInfo> data) {
                // A success carries the UserInfo payload with tag 2; a failure carries only the
                // message with the same tag.
                liveData.setValue(data.setNum(2));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult(msg).setNum(2));
            }
        });
    }
}
