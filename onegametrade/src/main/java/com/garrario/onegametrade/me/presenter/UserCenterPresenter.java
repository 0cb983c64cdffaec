package com.garrario.onegametrade.me.presenter;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.utils.MMkvUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the user center for the settings screen.
 */
public class UserCenterPresenter extends BasePresenter {
    public UserCenterPresenter(Activity activity) {
        super(activity);
    }

    public void userCenter() {
        // Logged out (e.g. this screen's own logout event) there is nothing to fetch; a request
        // would only come back no_login and send the user to the login screen.
        if (!MMkvUtils.isLogin()) {
            return;
        }
        // The request takes no parameters, but an empty map is still passed.
        Map<String, String> map = new HashMap<>();
        HttpModule.getInstance().userCenter(map, new BaseResultObserver<BaseResult<UserCenter>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<UserCenter> result) {
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String msg) {
                // Errors reach observers through the same liveData as a result built from the
                // message, so observers must check isOk before reading the data.
                liveData.setValue(new BaseResult<UserCenter>(msg));
            }
        });
    }
}
