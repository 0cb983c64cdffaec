package com.garrario.onegametrade.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.home.bean.SelecthotBean;

/**
 * Hot games grid on the search screen: one game name per cell.
 */
public class SearchHotGameAdapter extends BaseQuickAdapter<SelecthotBean, BaseViewHolder> {

    public SearchHotGameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SelecthotBean item) {
        holder.setText(R.id.tv_gamename, item.getGamename());
    }
}
