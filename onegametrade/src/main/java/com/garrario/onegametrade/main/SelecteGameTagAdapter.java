/*
 * Binds each GenerBean to a grid cell that shows its genre name. When isS is set, a selection
 * badge is shown and one border color is used; otherwise the badge is hidden and the other color
 * is used.
 */
package com.garrario.onegametrade.main;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.bean.GenerBean;
import com.garrario.onegametrade.view.round.RoundTextView;

public class SelecteGameTagAdapter extends BaseQuickAdapter<GenerBean, BaseViewHolder> {
    public SelecteGameTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, GenerBean item) {
        RoundTextView textView = holder.getView(R.id.tv_tag);
        textView.setText(item.getGenre_name());
        // Both branches set both views, because recycled holders keep whatever state the previous
        // item left on them.
        if (item.isS()) {
            holder.getView(R.id.iv_s_tag).setVisibility(View.VISIBLE);
            textView.setBorderColor(Color.parseColor("#FF5C6A"));
        } else {
            holder.getView(R.id.iv_s_tag).setVisibility(View.GONE);
            textView.setBorderColor(Color.parseColor("#A9A8A9"));
        }
    }

}
