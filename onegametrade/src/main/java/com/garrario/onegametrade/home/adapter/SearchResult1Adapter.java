/*
 * Binds GameListForGenerBean items to a minimal row showing only the game icon and game name.
 */
package com.garrario.onegametrade.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.bean.GameListForGenerBean;
import com.garrario.onegametrade.utils.GlideUtils;

/**
 * 游戏列表 adapter
 */
public class SearchResult1Adapter extends BaseQuickAdapter<GameListForGenerBean, BaseViewHolder> {

    public SearchResult1Adapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, GameListForGenerBean t) {

        ImageView iv_gameicon = helper.getView(R.id.iv_gameicon);
        // No placeholder is passed here, unlike the other list adapters.
        GlideUtils.loadImg(t.getGameicon(), iv_gameicon);
        helper.setText(R.id.tv_gamename, t.getGamename());

    }
}
