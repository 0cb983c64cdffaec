/*
 * Declares a GameListBean adapter for a given row layout whose convert binds nothing, so each row
 * shows only what the layout itself holds.
 */
package com.garrario.onegametrade.game.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.game.bean.GameListBean;

public class GameListAdapter extends BaseQuickAdapter<GameListBean, BaseViewHolder> {


    public GameListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameListBean item) {

    }
}
