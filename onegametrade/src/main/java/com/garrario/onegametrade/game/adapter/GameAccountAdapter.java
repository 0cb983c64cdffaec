/*
 * Binds each DcGameBean into a row with its icon, title, game name, a points section and a strip
 * of genre tags built at bind time. The points section is hidden when need_integral is null. When
 * free is 1 it shows zero points with the real amount struck out beside it; otherwise it shows the
 * amount alone. Implementing LoadMoreModule lets the owning screen attach paging to this adapter.
 */
package com.garrario.onegametrade.game.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.bean.DcGameBean;
import com.garrario.onegametrade.utils.DpUtils;
import com.garrario.onegametrade.utils.GlideUtils;
import com.garrario.onegametrade.view.round.RoundTextView;

public class GameAccountAdapter extends BaseQuickAdapter<DcGameBean, BaseViewHolder> implements LoadMoreModule {

    public GameAccountAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DcGameBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtils.loadImg(item.getGameicon(), iv_img,R.drawable.ic_place_holder_game);
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_servername, item.getGamename());
        if (item.getNeed_integral() == null) {
            helper.getView(R.id.lin_jf).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.lin_jf).setVisibility(View.VISIBLE);
            // With need_integral 100 and free 1, the row shows "0积分" next to a struck-out "100积分".
            if (item.getFree() == 1) {
                helper.getView(R.id.tv_free_integral).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_integral, "0积分");
                TextView tv_free_integral = helper.getView(R.id.tv_free_integral);
                // setFlags replaces all of the paint's flags, so anti-aliasing is set again
                // alongside strike-through.
                tv_free_integral.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tv_free_integral.setText(item.getNeed_integral() + "积分");
            } else {
                helper.setText(R.id.tv_integral, item.getNeed_integral() + "积分");
                // Hiding it matters because a recycled row may still show the struck-out amount
                // from a free item.
                helper.getView(R.id.tv_free_integral).setVisibility(View.GONE);
            }
        }
        LinearLayout lin_tag = helper.getView(R.id.lin_tag);
        // Rows are recycled, so tags from the previous item are removed before the new ones are
        // added.
        lin_tag.removeAllViews();
        // With no genre the row keeps an empty tag strip.
        if (item.getGenre() == null) {
            return;
        }
        // Splits the genre on the bullet and trims each part; "RPG • Card" gives the tags "RPG"
        // and "Card".
        for (String name : item.getGenre().split("•")) {
            RoundTextView textView = new RoundTextView(getContext());
            textView.setText(name.trim());
            textView.setTextSize(12);
            textView.setTextColor(Color.parseColor("#808080"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 5dp right margin spaces the tags apart; dip2px converts each dp value for the
            // current screen density.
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
