/*
 * Asks the server for one page of the user's gift codes and posts the answer to the shared
 * liveData. Errors go to the same liveData, so observers receive both kinds of result.
 */
package com.garrario.onegametrade.me.presenter;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.me.bean.UserCardBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's gift codes, grouped by game, page by page.
 */
public class MyCardPresenter extends BasePresenter {
    public MyCardPresenter(Activity activity) {
        super(activity);
    }

    /**
     * The page number is sent as the string value of the "page" parameter.
     */
    public void getData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        HttpModule.getInstance().userCard(map, new BaseResultObserver<BaseResult<List<UserCardBean>>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<UserCardBean>> result) {
                // Each page replaces the previous value; the observer must append pages itself.
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String message) {
                // The error message is wrapped in a BaseResult of the same type, so an observer
                // tells it apart only by the result's content.
                liveData.setValue(new BaseResult<List<UserCardBean>>(message));
            }
        });
    }
}
