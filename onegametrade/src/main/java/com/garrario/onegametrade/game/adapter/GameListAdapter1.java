/*
 * Binds each GameListBean into an item_game_account row for GameListActivity, with icon, title,
 * game name, a points section and genre tags. When need_integral is null the points section is
 * hidden. When free is 1 it shows zero points with the real amount struck out; otherwise it shows
 * the amount alone. Tags come from splitting genre on the bullet and are drawn smaller and tighter
 * than in the other adapters, at 11sp with 6dp by 1dp padding. LoadMoreModule supplies the
 * load-more module the activity drives.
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
import com.garrario.onegametrade.game.bean.GameListBean;
import com.garrario.onegametrade.utils.DpUtils;
import com.garrario.onegametrade.utils.GlideUtils;
import com.garrario.onegametrade.view.round.RoundTextView;

public class GameListAdapter1 extends BaseQuickAdapter<GameListBean, BaseViewHolder> implements LoadMoreModule {


    public GameListAdapter1(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameListBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtils.loadImg(item.getGameicon(), iv_img, R.drawable.ic_place_holder_game);
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_servername, item.getGamename());
        if (item.getNeed_integral() == null) {
            helper.getView(R.id.lin_jf).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.lin_jf).setVisibility(View.VISIBLE);
            // For need_integral 50 and free 1, the row reads "0积分" beside a struck-out "50积分".
            if (item.getFree() == 1) {
                helper.getView(R.id.tv_free_integral).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_integral, "0积分");
                TextView tv_free_integral = helper.getView(R.id.tv_free_integral);
                tv_free_integral.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tv_free_integral.setText(item.getNeed_integral() + "积分");
            } else {
                helper.setText(R.id.tv_integral, item.getNeed_integral() + "积分");
                // Hidden explicitly because a recycled row may still show the struck-out text from
                // a free item.
                helper.getView(R.id.tv_free_integral).setVisibility(View.GONE);
            }
        }
        LinearLayout lin_tag = helper.getView(R.id.lin_tag);
        // Clears tags left by the previous item bound to this recycled row.
        lin_tag.removeAllViews();
        // Requires a non-null genre; "Action • RPG" becomes "Action" and "RPG" after trimming.
        for (String name : item.getGenre().split("•")) {
            RoundTextView textView = new RoundTextView(getContext());
            textView.setText(name.trim());
            textView.setTextSize(11);
            textView.setTextColor(Color.parseColor("#808080"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DpUtils.dip2px(getContext(), 5f), 0);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroungColor(Color.parseColor("#F6F6F6"));
            textView.setCornerRadius(DpUtils.dip2px(getContext(), 4f));
            textView.setPadding(DpUtils.dip2px(getContext(), 6f), DpUtils.dip2px(getContext(), 1f), DpUtils.dip2px(getContext(), 6f),
                    DpUtils.dip2px(getContext(), 1f));
            lin_tag.addView(textView);
        }
    }
}
