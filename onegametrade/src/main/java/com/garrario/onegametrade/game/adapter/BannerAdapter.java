/*
 * Binds each image URL string into the image view of a row, showing the vertical placeholder while
 * the image loads or when it can't be shown.
 */
package com.garrario.onegametrade.game.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.utils.GlideUtils;

public class BannerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public BannerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        GlideUtils.loadImg(item, helper.getView(R.id.image),R.drawable.ic_placeholder_vertical);
    }
}
