/*
 * Builds a white home-page section that shows the given list in one horizontally scrolling row and
 * opens game screens on taps. The constructor stores the list. onCreate applies margins, binds a
 * horizontal LinearLayoutManager and the adapter to that list, and wires the More link and item
 * clicks. Item taps open details by cid, unlike DeliciousHelp and TodayNewHelp, which use unid.
 */
package com.garrario.onegametrade.home.help;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseHelp;
import com.garrario.onegametrade.game.activity.GameDetailsActivity;
import com.garrario.onegametrade.game.activity.GameListActivity;
import com.garrario.onegametrade.home.adapter.HotMoneyAdapter;
import com.garrario.onegametrade.home.bean.HomeBean;
import com.garrario.onegametrade.utils.DpUtils;

import java.util.List;

public class HotMoneyHelp extends BaseHelp {

    private HotMoneyAdapter adapter;
    private List<HomeBean.BplistDTO> lists;

    public HotMoneyHelp(ViewGroup linContent, List<HomeBean.BplistDTO> bplist) {
        super(linContent);
        lists=bplist;
    }

    @Override
    protected void onCreate() {

        linContent.setBackgroundColor(Color.parseColor("#ffffff"));

        // The cast needs the params to be LinearLayout.LayoutParams, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linContent.getLayoutParams();
        layoutParams.setMargins(0, DpUtils.dip2px(mContext,13),0,0);
        linContent.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Left 15 dp, top 15 dp, no right margin, bottom 20 dp.
        layoutParams1.setMargins(DpUtils.dip2px(mContext,15),DpUtils.dip2px(mContext,15),0, DpUtils.dip2px(mContext,20));
        mRecyclerView.setLayoutParams(layoutParams1);

        adapter=new HotMoneyAdapter(R.layout.item_home_hot_money);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation makes the items scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setList(lists);

        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 is the value this section passes to GameListActivity.
                GameListActivity.toActivity(mContext,3);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the list given to setList, so the two must stay in the same
                // order.
                GameDetailsActivity.toActivityForCid(mContext,lists.get(position).getCid());
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.layout_main_base_help;
    }



    @Override
    public String setTitle() {
        return "爆品推荐";
    }

    @Override
    public String setTitle2() {
        return "热门福利号免费领";
    }

}
