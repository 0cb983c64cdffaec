/*
 * Sends a real-name certification request and posts the outcome to the inherited liveData. Server
 * replies and transport errors both arrive there as a BaseResult, so the observer has to check the
 * result instead of assuming success.
 */
package com.garrario.onegametrade.me.presenter;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CertificationPresenter extends BasePresenter {

    public CertificationPresenter(Activity activity) {
        super(activity);
    }

    public void certAdd(String realName, String idCard) {
        Map<String, String> map = new HashMap<>();
        map.put("real_name", realName);
        map.put("idcard", idCard);
        HttpModule.getInstance().certAdd(map, new BaseResultObserver<BaseResult>(mContext) {
            @Override
            public void onSucceedListener(BaseResult result) {
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String message) {
                // An error message is wrapped in a BaseResult so the observer handles a single
                // result type.
                liveData.setValue(new BaseResult(message));
            }
        });
    }
}
