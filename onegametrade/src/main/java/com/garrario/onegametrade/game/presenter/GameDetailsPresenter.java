/*
 * Presenter with three requests that all post into the same inherited liveData. Each result,
 * whether success or error, is tagged with setNum so that one observer can tell them apart: 1 for
 * gameinfo, 2 for getCard and 3 for usernumget. Error results carry only the message.
 */
package com.garrario.onegametrade.game.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garrario.onegametrade.game.bean.AccountBean;
import com.garrario.onegametrade.game.bean.CardgetBean;
import com.garrario.onegametrade.game.bean.GameDetailsBean;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class GameDetailsPresenter extends BasePresenter {
    public GameDetailsPresenter(Activity context) {
        super(context);
    }

    /**
     * unid and cid are each optional, but at least one must be present. If both are null or empty,
     * the method returns without a request and the observer receives nothing, so no num 1 value
     * arrives.
     */
    public void gameinfo(String muid,String cid){
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(muid))
            map.put("unid", muid);
        if (!TextUtils.isEmpty(cid))
            map.put("cid", cid);
        if (map.size()==0)return;
        HttpModule.getInstance().gameinfo(map, new BaseResultObserver<BaseResult<GameDetailsBean>>(this.mContext) {
            @Override
            public void onSucceedListener(BaseResult<GameDetailsBean> result) {
                liveData.setValue(result.setNum(1));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<GameDetailsBean>(msg).setNum(1));
            }
        });
    }

    /**
     * cardid is always put into the map, even when cardId is null or empty. Unlike the other two
     * requests, this one has no early return.
     */
    public void getCard(String cardId) {
        Map<String, String> map = new HashMap<>();
        map.put("cardid", cardId);
        HttpModule.getInstance().getCard(map, new BaseResultObserver<BaseResult<CardgetBean>>(this.mContext) {
            @Override
            public void onSucceedListener(BaseResult<CardgetBean> result) {
                liveData.setValue(result.setNum(2));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<CardgetBean>(msg).setNum(2));
            }
        });
    }

    /**
     * Builds the same unid/cid parameters as gameinfo and returns just as silently when both are
     * empty.
     */
    public void usernumget(String muid,String cid){
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(muid))
            map.put("unid", muid);
        if (!TextUtils.isEmpty(cid))
            map.put("cid", cid);
        if (map.size()==0)return;
        HttpModule.getInstance().usernumget(map, new BaseResultObserver<BaseResult<AccountBean>>(this.mContext) {
            @Override
            public void onSucceedListener(BaseResult<AccountBean> result) {
                liveData.setValue(result.setNum(3));
            }

            @Override
            public void onErrorListener(String msg) {
                liveData.setValue(new BaseResult<AccountBean>(msg).setNum(3));
            }
        });
    }
}
