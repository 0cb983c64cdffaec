package com.garrario.onegametrade.home.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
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

/**
 * Binds HomeBean.ZxlistDTO rows: icon, title, game name, an optional coupon label, a points price
 * and a row of genre chips. When an item is free, its price shows as zero and the normal price
 * appears struck through beside it. Rows are recycled, so every visibility and every chip row is
 * reset on each bind.
 */
public class DeliciousAdapter extends BaseQuickAdapter<HomeBean.ZxlistDTO, BaseViewHolder> {
    public DeliciousAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.ZxlistDTO t) {
        ImageView imageView = helper.getView(R.id.iv_gameicon);

        // The game placeholder is shown while the icon loads or when it cannot be loaded.
        GlideUtils.loadImg(t.getGameicon(), imageView, R.drawable.ic_place_holder_game);

        helper.setText(R.id.iv_title, t.getTitle())
                .setText(R.id.tv_gamename, t.getGamename());

        // Both branches set visibility because a recycled row may still hold the state of another
        // item. An empty or null coupon hides the label.
        if (TextUtils.isEmpty(t.getCoupontxt())) {
            helper.getView(R.id.tv_coupontxt).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_coupontxt).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupontxt, t.getCoupontxt());
        }

        // Only free == 1 counts as free. For example, need_integral 200 with free 1 shows "0积分"
        // plus a struck-through "200积分"; with free 0 it shows "200积分" and hides the struck-through
        // view.
        if (t.getFree() == 1) {
            helper.setText(R.id.tv_integral, "0积分");
            helper.getView(R.id.tv_free_integral).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_free_integral)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ((TextView) helper.getView(R.id.tv_free_integral)).setText(t.getNeed_integral() + "积分");
        } else {
            helper.setText(R.id.tv_integral, t.getNeed_integral() + "积分");
            // Hiding the struck-through view matters because a recycled row may have shown it for
            // a free item.
            helper.getView(R.id.tv_free_integral).setVisibility(View.GONE);
        }

        LinearLayout linearLayout = helper.getView(R.id.lin_genre);

        // The chips from the previous item bound to this row must be cleared, or tags would pile
        // up as rows are recycled.
        linearLayout.removeAllViews();
        // getGenre must not be null. "A • B" splits into two chips, "A" and "B", after trimming. A
        // string without the separator becomes one chip, and an empty string becomes one empty
        // chip.
        String[] genre = t.getGenre().split("•");

        for (int i = 0; i < genre.length; i++) {
            RoundTextView roundTextView = new RoundTextView(getContext());
            roundTextView.setText(genre[i].trim());
            roundTextView.setTextSize(12);
            roundTextView.setTextColor(Color.parseColor("#808080"));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 5dp right margin spaces the chips apart.
            layoutParams.setMargins(0, 0, DpUtils.dip2px(getContext(), 5), 0);
            roundTextView.setLayoutParams(layoutParams);

            roundTextView.setBackgroungColor(Color.parseColor("#F6F6F6"));
            roundTextView.setCornerRadius(DpUtils.dip2px(getContext(), 4));

            // Chip padding is 8dp left and right and 3dp top and bottom, converted to pixels for
            // this device.
            roundTextView.setPadding(DpUtils.dip2px(getContext(), 8), DpUtils.dip2px(getContext(), 3),
                    DpUtils.dip2px(getContext(), 8), DpUtils.dip2px(getContext(), 3));

            linearLayout.addView(roundTextView);
        }

    }
}
