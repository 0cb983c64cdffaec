/*
 * Loads user-center data for the logged-in user and posts a BaseResult<UserCenter> to liveData. A
 * transport error is posted as a BaseResult built from the error message.
 */
package com.garrario.onegametrade.me.presenter;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.utils.MMkvUtils;

import java.util.HashMap;

public class MePresenter extends BasePresenter {
    public MePresenter(Activity activity) {
        super(activity);
    }

    public void userCenter(){
        // When no user is logged in, the method returns before any request, so observers get no
        // update rather than an error.
        if (!MMkvUtils.isLogin()) {
            return;
        }
        // The request has no parameters, but an empty map is still passed.
        HashMap<String, String> map = new HashMap<>();
        HttpModule.getInstance().userCenter(map, new BaseResultObserver<BaseResult<UserCenter>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<UserCenter> result) {
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String message) {
                liveData.setValue(new BaseResult(message));
            }
        });
    }
}
