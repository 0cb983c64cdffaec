/*
 * Fetches the order messages and posts either the answer or an "err" result to the presenter's
 * liveData.
 */
package com.garrario.onegametrade.home.presenter;

import android.app.Activity;

import com.garrario.onegametrade.home.bean.OrderMsgBean;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's order messages.
 */
public class OrderMessagePresenter extends BasePresenter {
    public OrderMessagePresenter(Activity activity) {
        super(activity);
    }

    public void msgKefumsg() {
        // Left empty, so the request carries only the common fields added by HttpModule.params,
        // including the auth taken from the stored UserInfo while logged in.
        Map<String, String> map = new HashMap<>();
        HttpModule.getInstance().msgKefumsg(map, new BaseResultObserver<BaseResult<List<OrderMsgBean>>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<OrderMsgBean>> result) {
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String msg) {
                // Same error wrapping as the other presenters, so observers branch on isOk.
                liveData.setValue(new BaseResult<List<OrderMsgBean>>(msg));
            }
        });
    }
}
