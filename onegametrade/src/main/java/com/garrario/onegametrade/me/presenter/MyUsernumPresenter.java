/*
 * Fetches one page of MyUsernumBean entries and posts the list result to liveData. On error it
 * posts a BaseResult built from the error message instead.
 */
package com.garrario.onegametrade.me.presenter;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.me.bean.MyUsernumBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUsernumPresenter extends BasePresenter {
    public MyUsernumPresenter(Activity activity) {
        super(activity);
    }

    public void getData(int page){
        Map<String ,String> map=new HashMap<>();
        // The page is sent as a string; for example, page 2 becomes "2". The presenter keeps no
        // paging state, so the caller decides which page to request next.
        map.put("page",String.valueOf(page));
        HttpModule.getInstance().myUsernum(map, new BaseResultObserver<BaseResult<List<MyUsernumBean>>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<MyUsernumBean>> result) {
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String message) {
                liveData.setValue(new BaseResult(message));
            }
        });
    }
}
