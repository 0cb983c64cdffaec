/*
 * Binds each image URL string into the iv_img view of a row, falling back to the generic
 * placeholder drawable while loading or on failure.
 */
package com.garrario.onegametrade.game.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.utils.GlideUtils;

public class DiaplayChartAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public DiaplayChartAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        GlideUtils.loadImg(item, helper.getView(R.id.iv_img),R.drawable.ic_place_holder);
    }
}
