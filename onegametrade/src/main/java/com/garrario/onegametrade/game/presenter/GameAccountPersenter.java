/*
 * Loads one page of a game's account list and posts the outcome to the liveData inherited from
 * BasePresenter. Success posts the server result. Failure posts a BaseResult built from the error
 * message, so observers receive one value per request either way.
 */
package com.garrario.onegametrade.game.presenter;

import android.app.Activity;

import com.garrario.onegametrade.game.bean.DcGameBean;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameAccountPersenter extends BasePresenter {

    public GameAccountPersenter(Activity context) {
        super(context);
    }

    /**
     * page is sent as its decimal string. id and orderby are put into the map unchanged, even if
     * null.
     */
    public void getData(String id, String orderby, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("gameid", id);
        map.put("orderby", orderby);
        map.put("page", String.valueOf(page));
        HttpModule.getInstance().dcGamelist2(map, new BaseResultObserver<BaseResult<List<DcGameBean>>>(this.mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<DcGameBean>> result) {
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<>(msg));
            }
        });
    }
}
