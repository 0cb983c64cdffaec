/*
 * Shows a paged list of goods sorted by one of three choices, which the user picks from three
 * tabs, and opens a detail screen when a row is tapped. init binds the views and wires the tabs,
 * then setAppBarLayout builds the list and the app-bar listeners before refresh asks GoodsApi for
 * page 1. refresh replaces goodsList with page 1 and rebuilds the adapter through initList.
 * loadMore runs when scrolling stops at the bottom and appends later pages until one comes back
 * empty. Both loaders share page, pageEnd, post_type and goodsList, and a tab click,
 * pull-to-refresh or state retry resets them through refresh.
 */
package com.obnelia.app.core.view.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.goods.GoodsApi;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.core.view.goods.GoodsDetailFragment;
import com.obnelia.app.core.view.goods.adapter.GoodsAdapter;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.app.widget.VpSwipeRefreshLayout;
import com.obnelia.app.widget.appbar.AppBarStateChangeListener;
import com.obnelia.app.widget.recycleview.RecyclerUtils;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易列表
 */

public class TradeListMainFragment extends BaseFragment {

    /**
     * Only created in initList; each refresh that returns rows builds a new layout manager,
     * adapter and scroll listener on it, the listener replacing the one before.
     */
    private RecyclerView recyclerView;
    /**
     * Set on every scroll event from RecyclerUtils.isAtBottom and read only when scrolling goes
     * idle, so it reflects the last movement before the list settled.
     */
    private boolean isBottom = false;
    /**
     * Starts empty so the adapter built in setAppBarLayout has a list before any data arrives;
     * loadMore appends to it in place.
     */
    private List<Goods> goodsList = new ArrayList<>();
    private GoodsAdapter adapter;
    private GoodsApi presenter = new GoodsApi();
    /**
     * One-based number of the last page requested: refresh sets it to 1 and each loadMore call
     * adds one before sending.
     */
    private int page = 1;
    /**
     * Set when a later page comes back null or empty; loadMore then sends nothing until refresh
     * clears it.
     */
    private boolean pageEnd = false;

    private VpSwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mLlGameTitle;
    private TextView mTitle;
    private LinearLayout rule;

    private TextView post_type1;
    private TextView post_type2;
    private TextView post_type3;

    /**
     * Sort index 0, 1 or 2 taken from the tapped tab and passed as the sort argument of every
     * loadSortedGoods call.
     */
    private int post_type = 0;

    private void init(){
        recyclerView = findViewById(R.id.recyclerView);
        mTitle = findViewById(R.id.tv_title);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mLlGameTitle = findViewById(R.id.ll_game_title);

        rule = findViewById(R.id.rule);

        post_type1 = findViewById(R.id.post_type1);
        post_type2 = findViewById(R.id.post_type2);
        post_type3 = findViewById(R.id.post_type3);

        post_type1.setOnClickListener(v-> postClick(0));
        post_type2.setOnClickListener(v-> postClick(1));
        post_type3.setOnClickListener(v-> postClick(2));

        initActionBackBarAndTitle("道具商城", false);
        setAppBarLayout();

        // setAppBarLayout has already run initList here, so the RecyclerView holds an adapter over
        // the empty list while page 1 loads.
        refresh();

        rule.setVisibility(View.GONE);

    }

    /**
     * Rebuilds layout manager and adapter around the current goodsList reference; must run again
     * whenever goodsList is replaced, or the adapter keeps showing the old list.
     */
    private void initList(){
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GoodsAdapter(activity, goodsList, position -> {
            // A negative position from the adapter callback is ignored; otherwise the id is read
            // from the current goodsList at tap time.
            if(position > -1){
                startFragment(GoodsDetailFragment.newInstance(goodsList.get(position).id));
            }
        }, false);
        recyclerView.setAdapter(adapter);
        // Without clearing, each refresh would stack another listener, and a single idle event at
        // the bottom would call loadMore once per listener.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading waits until scrolling settles, so a fling past the bottom triggers one
                // request rather than one per scroll frame.
                if(newState==RecyclerView.SCROLL_STATE_IDLE && isBottom) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isBottom = RecyclerUtils.isAtBottom(recyclerView, dy, false);
            }
        });
    }

    private void loadMore(){
        if(!pageEnd){
            // The page is advanced before the request and is not rolled back on error: the error
            // view then covers the list until a retry, sort or pull reloads page 1.
            page = page+1;
            presenter.loadSortedGoods(post_type, page, new GoodsApi.GoodsListCallback() {
                @Override
                public void onStart() {
                    // The loading view is shown only when no rows exist yet, so fetching a later
                    // page does not hide the rows already on screen.
                    if(goodsList==null || goodsList.size()==0){
                        showLoading();
                    }
                }

                @Override
                public void onError(String msg) {
                    showError(msg);
                }

                @Override
                public void onSuccess(List<Goods> list) {
                    if(list!=null&&list.size()> 0){
                        // Rows are added to the same list the adapter holds, so
                        // notifyDataSetChanged is enough and no new adapter is needed.
                        goodsList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }else{
                        pageEnd = true;
                    }
                }
            });
        }
    }

    public static TradeListMainFragment newInstance(int type){
        TradeListMainFragment fragment = new TradeListMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets all three tabs to gray with the unselected background, highlights the tab matching p,
     * then reloads page 1 for the new sort; a p outside 0 to 2 leaves every tab gray but still
     * reloads.
     */
    private void postClick(int p){
        post_type = p;
        post_type1.setTextColor(ColorUtils.getColor(R.color.color_main_gray));
        post_type1.setBackgroundResource(R.drawable.select_bg_no);
        post_type2.setTextColor(ColorUtils.getColor(R.color.color_main_gray));
        post_type2.setBackgroundResource(R.drawable.select_bg_no);
        post_type3.setTextColor(ColorUtils.getColor(R.color.color_main_gray));
        post_type3.setBackgroundResource(R.drawable.select_bg_no);
        switch (post_type){
            case 0:
                post_type1.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                post_type1.setBackgroundResource(R.drawable.select_bg);
                break;
            case 1:
                post_type2.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                post_type2.setBackgroundResource(R.drawable.select_bg);
                break;
            case 2:
                post_type3.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                post_type3.setBackgroundResource(R.drawable.select_bg);
                break;
        }
        refresh();
    }

    private void refresh(){
        page = 1;
        pageEnd = false;
        // Page 1 starts a fresh list; goodsList is swapped for the result rather than cleared first.
        presenter.loadSortedGoods(post_type, page, new GoodsApi.GoodsListCallback() {
            @Override
            public void onStart() {
                if(goodsList==null || goodsList.size()==0){
                    showLoading();
                }
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }

            @Override
            public void onSuccess(List<Goods> list) {
                if(list!=null&&list.size()> 0){
                    // The adapter holds the old list reference, so after the swap initList must
                    // build a new adapter around it.
                    goodsList = list;
                    initList();
                    showSuccess();
                }else{
                    // An empty first page shows the empty state, also over rows from an earlier
                    // sort.
                    showEmptyData();
                }
            }
        });
    }

    private void setAppBarLayout(){
        initList();
        // The spinner is hidden at once; progress and errors then show through the page-state
        // views that refresh drives.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            refresh();
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.AppBarState state) {
                switch (state) {
                    case EXPANDED:
                        setExpandedTitleView();
                        break;
                    case COLLAPSED:
                        setCollapsedTitleView();
                        break;
                    default: //中间状态
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only when the bar is fully expanded (offset 0); once the
                // bar starts to collapse it is disabled, so a downward drag scrolls the bar back
                // instead.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int currentOffset = verticalOffset < 0 ? -verticalOffset : verticalOffset;
                // Alpha grows with the collapse, e.g. offset -150 on a range of 300 gives 150 /
                // 300 * 255 = 127.5, rounded to 128. A zero range with zero offset gives NaN, and
                // Math.round turns that into 0.
                int offsetAlpha = Math.round(currentOffset / (float) totalScrollRange * 255.0F);

                // 更改标题栏透明度
                String colorStr = Integer.toHexString(offsetAlpha).toUpperCase();
                StringBuilder sb = new StringBuilder();
                sb.append("#");
                // A single hex digit is padded, e.g. alpha 10 gives "A" then "0A", so the result
                // is #AARRGGBB, here #0AFFFFFF: white at that alpha.
                sb.append(colorStr.length() == 1 ? "0" + colorStr : colorStr);
                sb.append("FFFFFF");
                // A string that is not a valid color makes parseColor throw; the exception is
                // caught and printed so scroll handling carries on.
                try {
                    mLlGameTitle.setBackgroundColor(Color.parseColor(sb.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The offset is passed to the base listener only after the tint is set.
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });
        // Applies the expanded look before any offset event arrives.
        setExpandedTitleView();
    }

    private void setCollapsedTitleView(){
        mTitle.setTextColor(ColorUtils.getColor(R.color.primary_text));
        mLlGameTitle.setBackgroundColor(ColorUtils.getColor(R.color.white));
        // Collapsed: opaque light gray status bar and a white title bar with dark text; the
        // expanded view below uses the same gray at zero alpha with white text.
        setStatusBar(0xFFCCCCCC);
    }

    //设置展开时界面
    private void setExpandedTitleView(){
        mTitle.setTextColor(ColorUtils.getColor(R.color.white));
        mLlGameTitle.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        setStatusBar(0x00CCCCCC);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        refresh();
    }

    @Override
    public int getContentResId() {
        return R.id.recyclerView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_item_list;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
