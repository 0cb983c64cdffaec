/*
 * Binds HomeBean.BplistDTO rows into a list showing a rounded game icon, the game name and a
 * single line of genres.
 */
package com.garrario.onegametrade.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.home.bean.HomeBean;
import com.garrario.onegametrade.utils.GlideUtils;

/**
 * 热门米币
 */
public class HotMoneyAdapter extends BaseQuickAdapter<HomeBean.BplistDTO, BaseViewHolder> {
    public HotMoneyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.BplistDTO t) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // Passes 35 as the last argument, along with the game placeholder.
        GlideUtils.loadCirleImg(t.getGameicon(), imageView, R.drawable.ic_place_holder_game, 35);
        helper.setText(R.id.tv_gamename, t.getGamename());
        // Splits the genre on "•" and joins the trimmed parts with a leading space before each
        // one, so "A • B" becomes " A B". getGenre must not be null.
        String[] genre = t.getGenre().split("•");
        StringBuffer stringBuffer = new StringBuffer();
        for (String s : genre) {
            stringBuffer.append(" " + s.trim());
        }

        helper.setText(R.id.tv_genre, stringBuffer);
    }
}
