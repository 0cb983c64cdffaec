/*
 * Binds each recommended listing from game details into a row with icon, title, game name, an
 * optional coupon line, a points section and genre tags. The coupon line shows only when its text
 * is non-empty. The points section is hidden when need_integral is null; when free is 1 it shows
 * zero points with the real amount struck out, otherwise the amount alone. Tags come from
 * splitting genre on the bullet and use 12sp text with 8dp by 3dp padding.
 */
package com.garrario.onegametrade.game.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.bean.GameDetailsBean;
import com.garrario.onegametrade.utils.DpUtils;
import com.garrario.onegametrade.utils.GlideUtils;
import com.garrario.onegametrade.view.round.RoundTextView;

public class RecommendAdapter extends BaseQuickAdapter<GameDetailsBean.ListDTO, BaseViewHolder> {
    public RecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameDetailsBean.ListDTO item) {
        ImageView iv_gameicon = helper.getView(R.id.iv_gameicon);
        GlideUtils.loadImg(item.getGameicon(), iv_gameicon, R.drawable.ic_place_holder_game);
        helper.setText(R.id.iv_title, item.getTitle())
                .setText(R.id.tv_gamename, item.getGamename());

        // Empty and null coupon text both hide the line; otherwise the line is shown and filled,
        // so a recycled row never keeps a stale coupon.
        if (TextUtils.isEmpty(item.getCoupontxt())) {
            helper.getView(R.id.tv_coupontxt).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_coupontxt).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupontxt, item.getCoupontxt());
        }

        if (item.getNeed_integral() == null) {
            helper.getView(R.id.lin_jf).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.lin_jf).setVisibility(View.VISIBLE);
            // With need_integral 30 and free 1, the row shows "0积分" and a struck-out "30積分" beside
            // it.
            if (item.getFree() == 1) {
                helper.getView(R.id.tv_free_integral).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_integral, "0积分");
                TextView textView = helper.getView(R.id.tv_free_integral);
                // setFlags replaces the paint's flags, so anti-aliasing is kept by setting it
                // together with strike-through.
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                textView.setText(item.getNeed_integral() + "积分");
            } else {
                helper.setText(R.id.tv_integral, item.getNeed_integral() + "积分");
                // Hiding it clears the struck-out amount a recycled row may keep from a free item.
                helper.getView(R.id.tv_free_integral).setVisibility(View.GONE);
            }
        }
        LinearLayout lin_genre = helper.getView(R.id.lin_genre);
        // The genre strip is emptied first because recycled rows still hold the previous item's
        // tags.
        lin_genre.removeAllViews();
        // Requires a non-null genre; "Card • Idle" produces the tags "Card" and "Idle".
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
            lin_genre.addView(textView);
        }
    }
}
