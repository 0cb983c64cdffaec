/*
 * Runs a phone binding flow in two requests: getCode asks the server for a verification code, and
 * checkMobile submits the number with that code to bind it. Both post to the same shared liveData.
 * Each result is tagged with setNum, 1 for the code request and 2 for the binding, so one observer
 * can tell which call answered. Errors are wrapped with the same tag.
 */
package com.garrario.onegametrade.me.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ChangePhonePresenter extends BasePresenter {
    public ChangePhonePresenter(Activity activity) {
        super(activity);
    }

    public void getCode(String mobile,String is_check,String type){
        Map<String ,String> map=new HashMap<>();
        map.put("mobile",mobile);
        map.put("is_check",is_check);
        // The type key is sent only when the value is non-empty; null leaves it out.
        if (!TextUtils.isEmpty(type)){
            map.put("type",type);
        }
        HttpModule.getInstance().getCode(map, new BaseResultObserver<BaseResult>(mContext) {
            @Override
            public void onSucceedListener(BaseResult result) {
                liveData.setValue(result.setNum(1));
            }

            @Override
            public void onErrorListener(String message) {
                liveData.setValue(new BaseResult(message).setNum(1));
            }
        });
    }

    public void checkMobile(String mobile, String code, boolean typeFlag) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        // When typeFlag is true, type=3 is added; when it is false, no type key is sent.
        if (typeFlag) {
            map.put("type", String.valueOf(3));
        }
        HttpModule.getInstance().boundMobile(map,new BaseResultObserver<BaseResult>(mContext) {
            @Override
            public void onSucceedListener(BaseResult result) {
                // setNum is chained here, which means it returns the result it tagged.
                liveData.setValue(result.setNum(2));
            }

            @Override
            public void onErrorListener(String message) {
                liveData.setValue(new BaseResult(message).setNum(2));
            }
        });

    }
}
