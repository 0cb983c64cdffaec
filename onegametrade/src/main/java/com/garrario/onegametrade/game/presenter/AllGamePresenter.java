/*
 * Asks the server for one page of a genre's games and posts every outcome to the presenter's
 * liveData.
 */
package com.garrario.onegametrade.game.presenter;

import android.app.Activity;

import com.garrario.onegametrade.game.bean.GameListForGenerBean;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Games of one genre, page by page.
 */
public class AllGamePresenter extends BasePresenter {
    public AllGamePresenter(Activity activity) {
        super(activity);
    }

    public void getData(int page, String genreId) {
        Map<String, String> map = new HashMap<>();
        // One genre id goes under the genreids key, and page goes as decimal text, so 3 becomes
        // "3"; HttpModule sends a null genreId as "".
        map.put("genreids", genreId);
        map.put("page", String.valueOf(page));
        HttpModule.getInstance().dcGamelist(map, new BaseResultObserver<BaseResult<List<GameListForGenerBean>>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<GameListForGenerBean>> result) {
                liveData.setValue(result);
            }

            @Override
            public void onErrorListener(String msg) {
                // The error result has state "err", so observers tell outcomes apart with isOk
                // rather than by a null value.
                liveData.setValue(new BaseResult<List<GameListForGenerBean>>(msg));
            }
        });
    }
}
