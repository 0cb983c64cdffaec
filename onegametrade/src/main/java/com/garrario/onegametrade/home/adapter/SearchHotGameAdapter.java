/*
 * Binds each SelecthotBean of the hot-game list to a cell of the given layout, setting the name
 * text and loading the icon.
 */
package com.garrario.onegametrade.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.home.bean.SelecthotBean;
import com.garrario.onegametrade.utils.GlideUtils;

/**
 * Hot games grid on the search screen: icon and name per cell.
 */
public class SearchHotGameAdapter extends BaseQuickAdapter<SelecthotBean, BaseViewHolder> {

    public SearchHotGameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SelecthotBean item) {
        holder.setText(R.id.tv_gamename, item.getGamename());
        // The layout must hold tv_gamename and iv_gameicon; ic_place_holder_game is passed to
        // GlideUtils as the placeholder image.
        GlideUtils.loadImg(item.getGameicon(), holder.getView(R.id.iv_gameicon), R.drawable.ic_place_holder_game);
    }
}
