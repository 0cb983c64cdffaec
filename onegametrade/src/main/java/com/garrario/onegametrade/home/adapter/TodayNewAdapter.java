/*
 * Binds HomeBean.SxlistDTO rows: icon, title, game name, a points price and genre chips. A free
 * item shows zero points with its normal price struck through. The chip row is rebuilt from the
 * genre string on every bind, because rows are recycled.
 */
package com.garrario.onegametrade.home.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.home.bean.HomeBean;
import com.garrario.onegametrade.utils.DpUtils;
import com.garrario.onegametrade.utils.GlideUtils;
import com.garrario.onegametrade.view.round.RoundTextView;

public class TodayNewAdapter extends BaseQuickAdapter<HomeBean.SxlistDTO, BaseViewHolder> {
    public TodayNewAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.SxlistDTO item) {
        ImageView iv_gameicon = helper.getView(R.id.iv_gameicon);
        // The game placeholder is shown while the icon loads or when it cannot be loaded.
        GlideUtils.loadImg(item.getGameicon(),iv_gameicon,R.drawable.ic_place_holder_game);
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_gamename, item.getGamename());

        // Only free == 1 counts as free. For example, need_integral 120 with free 1 shows "0积分"
        // plus a struck-through "120积分"; with any other value it shows "120积分" alone.
        if (item.getFree() == 1) {
            helper.setText(R.id.tv_integral, "0积分");
            helper.getView(R.id.tv_free_integral).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_free_integral)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ((TextView) helper.getView(R.id.tv_free_integral)).setText(item.getNeed_integral() + "积分");
        } else {
            helper.setText(R.id.tv_integral, item.getNeed_integral() + "积分");
            // Hidden for non-free items because a recycled row may still show it from a free item.
            helper.getView(R.id.tv_free_integral).setVisibility(View.GONE);
        }

        LinearLayout linearLayout = helper.getView(R.id.lin_tag);

        // Without this, a recycled row would keep the previous item's chips and add more.
        linearLayout.removeAllViews();
        // getGenre must not be null. Each "•"-separated part, trimmed, becomes one chip, so "A •
        // B" gives "A" and "B".
        String[] genre = item.getGenre().split("•");

        for (int i = 0; i < genre.length; i++) {
            RoundTextView roundTextView = new RoundTextView(getContext());
            roundTextView.setText(genre[i].trim());
            roundTextView.setTextSize(12);
            roundTextView.setTextColor(Color.parseColor("#808080"));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Chips get a 5dp right margin, 4dp corners and 8dp by 3dp padding, each converted to
            // pixels.
            layoutParams.setMargins(0, 0, DpUtils.dip2px(getContext(), 5), 0);
            roundTextView.setLayoutParams(layoutParams);

            roundTextView.setBackgroungColor(Color.parseColor("#F6F6F6"));
            roundTextView.setCornerRadius(DpUtils.dip2px(getContext(), 4));

            roundTextView.setPadding(DpUtils.dip2px(getContext(), 8), DpUtils.dip2px(getContext(), 3),
                    DpUtils.dip2px(getContext(), 8), DpUtils.dip2px(getContext(), 3));

            linearLayout.addView(roundTextView);
        }

    }
}
