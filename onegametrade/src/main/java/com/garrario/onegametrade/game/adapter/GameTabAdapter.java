/*
 * Binds genre tabs as a single-selection list: the row at selectedPosition shows its left marker,
 * teal text and a white background, and every other row shows grey text on a transparent
 * background. Changing the selection rebinds all rows, so exactly the row whose layout position
 * matches is highlighted.
 */
package com.garrario.onegametrade.game.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.library.utils.ResCompat;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.bean.GenerBean;

public class GameTabAdapter extends BaseQuickAdapter<GenerBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first tab is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public GameTabAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight as well as drawing
     * the new one.
     */
    public void setSelectePosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectePosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GenerBean item) {
        helper.setText(R.id.tv_name, item.getGenre_name());
        View leftview = helper.getView(R.id.leftview);
        TextView tv_name = helper.getView(R.id.tv_name);
        // Compares against layout position, so the highlight follows the row's place in the list
        // rather than the item's identity.
        if (selectedPosition == helper.getLayoutPosition()) {
            leftview.setVisibility(View.VISIBLE);
            tv_name.setTextColor(ResCompat.getColor(R.color.teal_200));
            helper.getView(R.id.lin_content).setBackgroundColor(ResCompat.getColor(R.color.white));
        } else {
            leftview.setVisibility(View.INVISIBLE);
            tv_name.setTextColor(ResCompat.getColor(R.color.c80));
            // Transparent clears the white background a recycled selected row may still have.
            helper.getView(R.id.lin_content).setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
