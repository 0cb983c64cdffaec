/*
 * Fetches the home page data and publishes it through the inherited liveData. On success it posts
 * the server result, and on failure it posts a BaseResult built from the error message, so
 * observers read both outcomes from one stream.
 */
package com.garrario.onegametrade.home.presenter;

import android.app.Activity;

import com.garrario.onegametrade.home.bean.HomeBean;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.utils.MMkvUtils;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter extends BasePresenter {

    public HomePresenter(Activity context) {
        super(context);
    }

    public void getHomeData(){

        Map<String,String> map = new HashMap<>();

        map.put("genreids", MMkvUtils.getGeners());
        // The one-argument observer shows no loading popup. A reply whose state is "no_login"
        // reaches neither callback, so liveData is not updated for it.
        HttpModule.getInstance().indexPage2103(map,new BaseResultObserver<BaseResult<HomeBean>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<HomeBean> result) {
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<HomeBean>(msg));
            }
        });

    }

}
