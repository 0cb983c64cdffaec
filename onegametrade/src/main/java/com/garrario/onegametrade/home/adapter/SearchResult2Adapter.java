/*
 * Binds DcGameBean search results: icon, title, game name, an optional points price and genre
 * chips. The points row is hidden entirely when need_integral is null. Otherwise a free item shows
 * zero points with the normal price struck through. Every visibility and the chip row are reset on
 * each bind for recycled rows.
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
import com.garrario.onegametrade.game.bean.DcGameBean;
import com.garrario.onegametrade.utils.DpUtils;
import com.garrario.onegametrade.utils.GlideUtils;
import com.garrario.onegametrade.view.round.RoundTextView;

/**
 * 游戏列表 adapter
 */
public class SearchResult2Adapter extends BaseQuickAdapter<DcGameBean, BaseViewHolder> {


    /**
     * @param layoutResId   布局
     */
    public SearchResult2Adapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, DcGameBean t) {

        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtils.loadImg(t.getGameicon(), iv_img, R.drawable.ic_place_holder_game);
        helper.setText(R.id.tv_title, t.getTitle())
                .setText(R.id.tv_servername, t.getGamename());

        // A null need_integral hides the whole lin_jf row, so neither price view appears.
        if (t.getNeed_integral() == null) {
            helper.getView(R.id.lin_jf).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.lin_jf).setVisibility(View.VISIBLE);

            // Only free == 1 counts as free. For example, need_integral 50 with free 1 shows "0积分"
            // and a struck-through "50积分".
            if (t.getFree() == 1) {
                helper.setText(R.id.tv_integral, "0积分");
                helper.getView(R.id.tv_free_integral).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_free_integral)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                ((TextView) helper.getView(R.id.tv_free_integral)).setText(t.getNeed_integral() + "积分");
            } else {
                helper.setText(R.id.tv_integral, t.getNeed_integral() + "积分");
                // Hidden again for non-free items because a recycled row may have shown it.
                helper.getView(R.id.tv_free_integral).setVisibility(View.GONE);
            }
        }

        LinearLayout linearLayout = helper.getView(R.id.lin_tag);

        // Clears the chips from the item previously bound to this row, or tags would pile up.
        linearLayout.removeAllViews();
        // getGenre must not be null. "A • B" yields chips "A" and "B", and a string with no
        // separator yields one chip.
        String[] genre = t.getGenre().split("•");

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
