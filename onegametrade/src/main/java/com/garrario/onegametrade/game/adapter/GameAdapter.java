/*
 * Binds each GameListForGenerBean into a row with its icon, its game name and a strip of rounded
 * genre tags. The genre string is split on the bullet character, and one RoundTextView is built
 * per trimmed part, with 12sp grey text on a light grey rounded background, a 5dp right gap and
 * 8dp by 3dp padding. Implementing LoadMoreModule lets the owner attach paging.
 */
package com.garrario.onegametrade.game.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.bean.GameListForGenerBean;
import com.garrario.onegametrade.utils.DpUtils;
import com.garrario.onegametrade.utils.GlideUtils;
import com.garrario.onegametrade.view.round.RoundTextView;

public class GameAdapter extends BaseQuickAdapter<GameListForGenerBean, BaseViewHolder> implements LoadMoreModule {

    public GameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameListForGenerBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtils.loadImg(item.getGameicon(), iv_img,R.drawable.ic_place_holder_game);
        helper.setText(R.id.tv_gamename, item.getGamename());
        LinearLayout lin_tag = helper.getView(R.id.lin_tag);
        // Recycled rows keep the old tags, so the strip is emptied before it is refilled.
        lin_tag.removeAllViews();
        // Requires a non-null genre, since split is called on it directly. "A•B" yields the tags
        // "A" and "B".
        for (String name : item.getGenre().split("•")) {
            RoundTextView textView = new RoundTextView(getContext());
            textView.setText(name.trim());
            textView.setTextSize(12);
            textView.setTextColor(Color.parseColor("#808080"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DpUtils.dip2px(getContext(), 5f), 0);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroungColor(Color.parseColor("#F6F6F6"));
            textView.setCornerRadius(DpUtils.dip2px(getContext(), 4f));
            textView.setPadding(DpUtils.dip2px(getContext(), 8f), DpUtils.dip2px(getContext(), 3f), DpUtils.dip2px(getContext(), 8f),
                    DpUtils.dip2px(getContext(), 3f));
            lin_tag.addView(textView);
        }
    }
}
