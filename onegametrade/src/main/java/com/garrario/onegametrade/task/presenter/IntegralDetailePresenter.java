/*
 * Requests integral detail records and publishes the outcome through the liveData inherited from
 * BasePresenter. Successes post the server result as-is. Failures wrap the error text in a
 * BaseResult, so observers read both outcomes from the same stream.
 */
package com.garrario.onegametrade.task.presenter;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.task.bean.IntegralDetaileBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralDetailePresenter extends BasePresenter {


    public IntegralDetailePresenter(Activity context) {
        super(context);
    }

    /**
     * Sends an empty parameter map, so the request carries no filters or paging.
     */
    public void communityIntegralBalance(){
        Map<String, String> mapData = new HashMap<>();
        HttpModule.getInstance().communityIntegralBalance(mapData, new BaseResultObserver<BaseResult<List<IntegralDetaileBean>>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<IntegralDetaileBean>> data) {
                liveData.setValue(data);
            }

            @Override
            public void onErrorListener(String e) {
                // The raw BaseResult constructor carries only the error message, so consumers must
                // check the result rather than assume a list is present.
                liveData.setValue(new BaseResult(e));
            }
        });
    }
}
