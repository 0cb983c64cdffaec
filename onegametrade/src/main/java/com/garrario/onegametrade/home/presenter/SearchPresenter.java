/*
 * Runs three search requests and routes every result and error into the single inherited liveData:
 * hot keywords, game search by keyword, and server lookup by game id. The three responses share
 * one stream but carry different payload types, so each is tagged with setNum before publishing: 1
 * for hot searches, 2 for game search and 3 for server lookup. Observers must check that number
 * before casting the data.
 */
package com.garrario.onegametrade.home.presenter;

import android.app.Activity;

import com.garrario.onegametrade.game.bean.DcGameBean;
import com.garrario.onegametrade.game.bean.GameListForGenerBean;
import com.garrario.onegametrade.home.bean.SelecthotBean;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.utils.MMkvUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter {

    public SearchPresenter(Activity context) {
        super(context);
    }

    /**
     * 热门搜索
     */
    public void selecthot(){

        HttpModule.getInstance().selecthot(new HashMap<>(),new BaseResultObserver<BaseResult<List<SelecthotBean>>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<SelecthotBean>> result) {
                // setNum is chained inside setValue, so the tag is on the result before observers
                // see it. Error results get the same tag, so a failure can still be matched to its
                // request.
                liveData.setValue(result.setNum(1));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<List<SelecthotBean>>(msg).setNum(1));
            }
        });

    }

    /**
     * 游戏搜索查询
     * @param key
     */
    public void dcGamelist(String key){

        Map<String,String> map = new HashMap<>();

        // Retrofit rejects a field map holding a null value, so callers must pass a non-null
        // search string. genreids adds the stored genre filter to the keyword search.
        map.put("kw",key);
        map.put("genreids",MMkvUtils.getGeners());

        HttpModule.getInstance().dcGamelist(map,new BaseResultObserver<BaseResult<List<GameListForGenerBean>>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<GameListForGenerBean>> result) {
                liveData.setValue(result.setNum(2));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<List<GameListForGenerBean>>(msg).setNum(2));
            }
        });

    }

    /**
     * 区服检索
     * @param key
     */
    public void dcGamelist2(String key){

        Map<String,String> map = new HashMap<>();

        // Only the game id is sent, under gameid, with no genre filter, unlike dcGamelist.
        map.put("gameid",key);

        HttpModule.getInstance().dcGamelist2(map,new BaseResultObserver<BaseResult<List<DcGameBean>>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<DcGameBean>> result) {
                liveData.setValue(result.setNum(3));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<List<DcGameBean>>(msg).setNum(3));
            }
        });

    }

}
