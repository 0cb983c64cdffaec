/*
 * Shows game accounts grouped by game, with one outer row per game that holds a nested list of
 * that game's accounts. Each outer bind sets the game name and icon, then builds a fresh inner
 * adapter. It passes the inner adapter the account list and the game's platform name, which every
 * account row shows. Each inner row has two copy buttons that put the username or the password on
 * the clipboard.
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
import com.garrario.onegametrade.me.bean.MyUsernumBean;
import com.garrario.onegametrade.utils.GlideUtils;
import com.garrario.onegametrade.view.RecyclerView;

import java.util.Collection;

public class MyUserNumAdapter extends BaseQuickAdapter<MyUsernumBean, BaseViewHolder> implements LoadMoreModule {
    public MyUserNumAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyUsernumBean uc) {
        holder.setText(R.id.tv_gamename, uc.getGameinfo().getGamename());
        ImageView iv_gameicon = holder.getView(R.id.iv_gameicon);
        GlideUtils.loadImg(uc.getGameinfo().getGameicon(), iv_gameicon);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        MyUserNumContentAdapter adapter = new MyUserNumContentAdapter(R.layout.item_my_user_num_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The platform name comes from the group's game info, not from each account's own platname
        // field.
        adapter.setList(uc.getNuminfo(), uc.getGameinfo().getPlatname());
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read before the id check, and both registered ids use it.
                MyUsernumBean.NuminfoBean item = (MyUsernumBean.NuminfoBean) adapter.getItem(position);
                if (view.getId() == R.id.tv_copy_ac) {
                    AppUtils.putTextIntoClip(getContext(), item.getUsername());
                } else if (view.getId() == R.id.tv_copy_pa) {
                    AppUtils.putTextIntoClip(getContext(), item.getPassword());
                }
            }
        });
    }

    public static class MyUserNumContentAdapter extends BaseQuickAdapter<MyUsernumBean.NuminfoBean, BaseViewHolder> {

        /**
         * This field is shared by every row of the list. It is filled only by the two-argument
         * setList, so after the inherited one-argument setList it stays null and rows show the
         * text "null".
         */
        private String platname;

        /**
         * The platform name is stored before setList runs, so rows that are bound after the list
         * changes already see the new value.
         */
        public void setList(Collection<? extends MyUsernumBean.NuminfoBean> list, String platname) {
            this.platname = platname;
            setList(list);
        }

        public MyUserNumContentAdapter(int layoutResId) {
            super(layoutResId);
            // Registering both ids is what routes taps on the two copy buttons to the outer
            // listener.
            addChildClickViewIds(R.id.tv_copy_ac, R.id.tv_copy_pa);
        }

        @Override
        protected void convert(BaseViewHolder holder, MyUsernumBean.NuminfoBean numinfo) {
            // The layout position is zero-based, so adding one numbers the accounts from 1. The
            // first row shows 账号1 and the third shows 账号3.
            holder.setText(R.id.tv_username, "账号" + (holder.getLayoutPosition() + 1) + "：" + numinfo.getUsername());
            holder.setText(R.id.tv_password, "密码：" + numinfo.getPassword());
            holder.setText(R.id.tv_servername, "区服：" + numinfo.getServername());
            holder.setText(R.id.tv_platname, "客户端：安卓-" + platname);
        }
    }
}
