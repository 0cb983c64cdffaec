/*
 * Binds each gift card of a game's details into a row with its name and content, and registers two
 * child views for clicks.
 */
package com.garrario.onegametrade.game.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.bean.GameDetailsBean;

public class GiftAdapter extends BaseQuickAdapter<GameDetailsBean.Card, BaseViewHolder> {

    public GiftAdapter(int layoutResId) {
        super(layoutResId);
        // Registering tv_lq and info makes taps on them reach the adapter's child-click listener
        // instead of only the item click.
        addChildClickViewIds(R.id.tv_lq,R.id.info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameDetailsBean.Card item) {
        helper.setText(R.id.tv_cardname, item.getCardname())
                .setText(R.id.tv_cardcontent, item.getCardcontent());
    }
}
