/*
 * Loads pages of games filtered by the genre ids from MMkvUtils and posts them to the inherited
 * liveData. Both requests tag success and error results with num 1. An observer therefore cannot
 * tell from num which of the two answered, and a screen that fires both receives indistinguishable
 * values.
 */
package com.garrario.onegametrade.game.presenter;

import android.app.Activity;

import com.garrario.onegametrade.game.bean.GameListBean;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.utils.MMkvUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListPresenter extends BasePresenter {
    public GameListPresenter(Activity context) {
        super(context);
    }

    /**
     * Only type 2 adds orderby=sort; any other type sends no orderby key at all.
     */
    public void indexMore(int type,int page){
        Map<String, String> map = new HashMap<>();
        if (2==type)
            map.put("orderby","sort");
        // MMkvUtils.getGeners() is called on every request rather than cached here, so each page
        // uses whatever it returns at that moment.
        map.put("genreids", MMkvUtils.getGeners());
        map.put("page", String.valueOf(page));
        HttpModule.getInstance().indexMore(map, new BaseResultObserver<BaseResult<List<GameListBean>>>(this.mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<GameListBean>> result) {
                liveData.setValue(result.setNum(1));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<List<GameListBean>>(msg).setNum(1));
            }
        });
    }


    /**
     * Sends the same genreids and page parameters as indexMore, with no orderby, to the indexMore2
     * endpoint.
     */
    public void indexMore2(int page){
        Map<String, String> map = new HashMap<>();
        map.put("genreids", MMkvUtils.getGeners());
        map.put("page", String.valueOf(page));
        HttpModule.getInstance().indexMore2(map, new BaseResultObserver<BaseResult<List<GameListBean>>>(this.mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<GameListBean>> result) {
                liveData.setValue(result.setNum(1));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<List<GameListBean>>(msg).setNum(1));
            }
        });
    }
}
