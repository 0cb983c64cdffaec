/*
 * Fills a white home-page section with a two-column grid built from the list given to the
 * constructor, and opens game screens on taps. onCreate sets margins, binds the adapter to that
 * list and wires two click listeners. The item listener indexes the same list by adapter position,
 * so the list and the adapter must keep the same order.
 */
package com.garrario.onegametrade.home.help;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseHelp;
import com.garrario.onegametrade.game.activity.GameDetailsActivity;
import com.garrario.onegametrade.game.activity.GameListActivity;
import com.garrario.onegametrade.home.adapter.DeliciousAdapter;
import com.garrario.onegametrade.home.bean.HomeBean;
import com.garrario.onegametrade.utils.DpUtils;

import java.util.List;

public class DeliciousHelp extends BaseHelp {

    private DeliciousAdapter adapter;
    private List<HomeBean.ZxlistDTO> lists;

    public DeliciousHelp(ViewGroup linContent, List<HomeBean.ZxlistDTO> lists) {
        super(linContent);
        this.lists=lists;
    }

    @Override
    protected void onCreate() {

        linContent.setBackgroundColor(Color.parseColor("#ffffff"));

        // The cast needs linContent's layout params to be LinearLayout.LayoutParams; any other
        // type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linContent.getLayoutParams();
        layoutParams.setMargins(0, DpUtils.dip2px(mContext,13),0,0);
        linContent.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Sets 12 dp left and right and 13 dp top, each converted to pixels for the screen
        // density.
        layoutParams1.setMargins(DpUtils.dip2px(mContext,12), DpUtils.dip2px(mContext,13),DpUtils.dip2px(mContext,12),0);
        mRecyclerView.setLayoutParams(layoutParams1);

        adapter=new DeliciousAdapter(R.layout.item_home_delicious);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        mRecyclerView.setAdapter(adapter);
        adapter.setList(lists);

        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 2. TodayNewHelp passes 1 and HotMoneyHelp passes 3 to the same method.
                GameListActivity.toActivity(mContext,2);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens details by the entry's unid. A tap on item 3 reads lists.get(3), so lists
                // must match what setList received.
                GameDetailsActivity.toActivityForUid(mContext,lists.get(position).getUnid());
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
        return "真香推荐";
    }

    @Override
    public String setTitle2() {
        return "氪金成品号免费领";
    }

}
