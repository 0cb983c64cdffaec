/*
 * Shows card codes grouped by game, with one outer row per game that holds a nested vertical list
 * of that game's cards. Each outer bind sets the game name and icon, then builds a fresh inner
 * adapter and fills it with the group's card list. Each inner row has a copy button, and tapping
 * it puts that card's code on the clipboard.
 */
package com.garrario.onegametrade.me.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.library.utils.AppUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.me.bean.UserCardBean;
import com.garrario.onegametrade.utils.GlideUtils;
import com.garrario.onegametrade.view.RecyclerView;

public class MyCardAdapter extends BaseQuickAdapter<UserCardBean, BaseViewHolder> implements LoadMoreModule {
    public MyCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserCardBean uc) {
        holder.setText(R.id.tv_gamename, uc.getGameinfo().getGamename());
        ImageView iv_gameicon = holder.getView(R.id.iv_gameicon);
        GlideUtils.loadImg(uc.getGameinfo().getGameicon(), iv_gameicon);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // A new inner adapter and layout manager are attached on every bind, so a recycled outer
        // row shows only the current group's cards.
        MyCardContentAdapter adapter = new MyCardContentAdapter(R.layout.item_my_card_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setList(uc.getNuminfo());
        // The listener is attached to this row's inner adapter, so the position it receives
        // indexes this group's card list.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The id check means clicks on any other child view are ignored.
                if (view.getId() == R.id.tv_copy) {
                    UserCardBean.Numinfo item = (UserCardBean.Numinfo) adapter.getItem(position);
                    AppUtils.putTextIntoClip(getContext(), item.getCard());
                }
            }
        });
    }

    public static class MyCardContentAdapter extends BaseQuickAdapter<UserCardBean.Numinfo, BaseViewHolder> {
        public MyCardContentAdapter(int layoutResId) {
            super(layoutResId);
            // Clicks on tv_copy reach the child-click listener only because its id is registered
            // here.
            addChildClickViewIds(R.id.tv_copy);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserCardBean.Numinfo numinfo) {
            // The card code is shown after a fixed label prefix and is copied without that prefix.
            holder.setText(R.id.tv_cardname, numinfo.getCardname())
                    .setText(R.id.tv_card, "激活码：" + numinfo.getCard());
        }
    }
}
