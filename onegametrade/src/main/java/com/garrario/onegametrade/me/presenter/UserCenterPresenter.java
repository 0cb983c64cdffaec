package com.garrario.onegametrade.me.presenter;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.me.bean.UserCenter;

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
        Map<String, String> map = new HashMap<>();
        HttpModule.getInstance().userCenter(map, new BaseResultObserver<BaseResult<UserCenter>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<UserCenter> result) {
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<UserCenter>(msg));
            }
        });
    }
}
