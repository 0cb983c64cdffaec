/*
 * Fetches version data through HttpModule and publishes it to the presenter's liveData. Success
 * and failure both arrive as a BaseResult, so an observer reads one stream for both outcomes.
 */
package com.garrario.onegametrade.main.presenter;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.utils.down.dialog.bean.VersionVo;

import java.util.HashMap;

public class MainPresenter extends BasePresenter {
    public MainPresenter(Activity activity) {
        super(activity);
    }

    public void getVersion() {
        // The request map is sent empty; getVersion adds no parameters.
        HashMap<String, Object> map = new HashMap<>();
        HttpModule.getInstance().getVersion(map, new BaseResultObserver<BaseResult<VersionVo>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<VersionVo> result) {
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String msg) {
                // Only the message reaches observers here, wrapped in a BaseResult so they keep a
                // single type.
                liveData.setValue(new BaseResult<>(msg));
            }
        });
    }
}
