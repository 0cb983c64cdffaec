/*
 * Builds a white home-page section that lays the given entries out in a horizontally scrolling
 * grid two rows high and opens game screens on taps. onCreate sets margins, binds the layout
 * manager and adapter, and wires the More link to list code 1 and item taps to details by unid.
 * setTitle2 also hides the view with id view and returns an empty subtitle.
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
import com.garrario.onegametrade.home.adapter.TodayNewAdapter;
import com.garrario.onegametrade.home.bean.HomeBean;
import com.garrario.onegametrade.utils.DpUtils;

import java.util.List;

public class TodayNewHelp extends BaseHelp {

    private List<HomeBean.SxlistDTO> lists;
    TodayNewAdapter adapter;

    public TodayNewHelp(ViewGroup linContent, List<HomeBean.SxlistDTO> list) {
        super(linContent);
        lists=list;

    }

    @Override
    protected void onCreate() {

        linContent.setBackgroundColor(Color.parseColor("#ffffff"));

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linContent.getLayoutParams();
        layoutParams.setMargins(0,DpUtils.dip2px(mContext,13),0,0);
        linContent.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Only an 8 dp left margin; the other sides are 0 dp, which converts to 0 px.
        params.setMargins(DpUtils.dip2px(mContext,8),DpUtils.dip2px(mContext,0),0,DpUtils.dip2px(mContext,0));
        mRecyclerView.setLayoutParams(params);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        // With HORIZONTAL orientation a span count of 2 gives two rows, filled column by column,
        // so items 0 and 1 form the first column.
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        adapter=new TodayNewAdapter(R.layout.item_home_today_new);
        mRecyclerView.setAdapter(adapter);
        adapter.setList(lists);

        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameListActivity.toActivity(mContext,1);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Indexes lists by adapter position, so lists must match what setList received.
                GameDetailsActivity.toActivityForUid(mContext,lists.get(position).getUnid());
            }
        });
    }


    @Override
    public String setTitle2() {
        // Hides a view each time the subtitle is asked for, so the inflated layout must already
        // contain R.id.view.
        findViewById(R.id.view).setVisibility(View.GONE);
        return "";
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
        return "今日上新";
    }


}
