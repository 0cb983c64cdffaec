/*
 * Shows one goods set, found by the container id passed in the "type" argument, under a collapsing
 * app bar. setType first fills the header with a fixed image and title. The first successful load
 * then replaces them with the set's picture and title and fills the list. Until that load
 * succeeds, the RecyclerView has no adapter. Scrolling the app bar fades the title bar in and
 * turns pull-to-refresh on only when the bar is fully expanded. A load with no items keeps
 * whatever was shown before and shows the empty state only when nothing is listed.
 */
package com.obnelia.app.core.view.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.goods.GoodsApi;
import com.obnelia.app.core.data.model.GoodSet;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.core.view.goods.adapter.GoodsAdapter;
import com.obnelia.app.glide.GlideHelper;
import com.obnelia.app.widget.VpSwipeRefreshLayout;
import com.obnelia.app.widget.appbar.AppBarStateChangeListener;
import com.obnelia.yzgame.R;
import com.obnelia.app.utils.resource.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsSetListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView mTitle;
    private ImageView top;
    private ImageView iv_back;
    private VpSwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mLlGameTitle;// 标题栏

    private int containerId;
    private GoodsAdapter adapter;
    private List<Goods> goodsList = new ArrayList<>();//缓存
    private GoodsApi presenter = new GoodsApi();
    private LinearLayout rule;


    private void init() {
        if (getArguments() != null) {
            containerId = getArguments().getInt("type", 1);
        }
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.mipmap.ic_actionbar_back_white);
        recyclerView = findViewById(R.id.recyclerView);
        mTitle = findViewById(R.id.tv_title);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mLlGameTitle = findViewById(R.id.ll_game_title);

        top = findViewById(R.id.top);
        rule = findViewById(R.id.rule);
        // The rule block of the shared layout is always hidden for goods sets.
        rule.setVisibility(View.GONE);

        // The placeholder header and title go in before the request, so something is shown while
        // the set loads.
        setType();
        setAppBarLayout();
        refresh();
    }

    private void initList(GoodSet data) {
        initActionBackBarAndTitle(data.title, true);
        // The set's picture replaces the header image, with the same fixed image as the
        // placeholder.
        GlideHelper.loadRoundedImage(activity, data.pic, top, R.mipmap.main_hot_bg);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GoodsAdapter(activity, goodsList, position -> {
            if (position > -1) {
                startFragment(GoodsDetailFragment.newInstance(goodsList.get(position).id));
            }
        }, false);
        recyclerView.setAdapter(adapter);
    }

    public static GoodsSetListFragment newInstance(int containerId) {
        GoodsSetListFragment fragment = new GoodsSetListFragment();
        Bundle args = new Bundle();
        args.putInt("type", containerId);
        fragment.setArguments(args);
        return fragment;
    }

    private void refresh() {
        presenter.loadGoodSet(containerId, new GoodsApi.GoodSetCallback() {

            @Override
            public void onStart() {
                // Loading is shown only when nothing is listed, so a pull-to-refresh keeps the
                // current rows visible.
                if (goodsList == null || goodsList.size() == 0) {
                    showLoading();
                }
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }

            @Override
            public void onSuccess(GoodSet data) {
                // The list and header are replaced only when items arrive. An empty reply never
                // clears a set already shown.
                if (data != null && data.list != null && data.list.size() > 0) {
                    goodsList = data.list;
                    initList(data);
                    showSuccess();
                } else {
                    if (goodsList == null || goodsList.size() == 0) {
                        showEmptyData();
                    }
                }
            }
        });
    }

    private void setAppBarLayout() {

        // The spinner is hidden at once, and refresh refetches the whole set; this screen has no
        // paging.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            refresh();
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                switch (state) {
                    case EXPANDED:
                        //展开状态
                        setExpandedTitleView();
                        break;
                    case COLLAPSED:
                        //折叠状态
                        setCollapsedTitleView();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offsets are 0 when the bar is fully expanded and negative while collapsing.
                // Pull-to-refresh is therefore on only at the top.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                // 优化透明度变化
                float totalScrollRange = appBarLayout.getTotalScrollRange();
                float abs = Math.abs(verticalOffset);
                int alpha = Math.round(abs / totalScrollRange * 255f);
                String alphaHex = Integer.toHexString(alpha).toUpperCase();
                if (alphaHex.length() == 1) {
                    alphaHex = "0" + alphaHex;
                }
                String color = "#" + alphaHex + "FFFFFF";
                try {
                    mLlGameTitle.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });
        setExpandedTitleView();

    }

    /**
     * Unlike the list screen, this leaves the back icon as init set it and changes only the title
     * colour and the bar background.
     */
    private void setCollapsedTitleView() { // 折叠状态
        mTitle.setTextColor(ColorUtils.getColor(R.color.primary_text));
        mLlGameTitle.setBackgroundColor(ColorUtils.getColor(R.color.white));
        setStatusBar(0xffcccccc);
    }

    private void setExpandedTitleView() { // 展开状态
        mTitle.setTextColor(ColorUtils.getColor(R.color.white));
        mLlGameTitle.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        setStatusBar(0xCCCCCC);
    }


    /**
     * Fixed placeholders that initList overwrites with the set's own title and picture.
     */
    private void setType() {
        top.setImageResource(R.mipmap.main_hot_bg);
        initActionBackBarAndTitle("爆品推荐", true);
    }

    @Override
    public int getContentResId() {
        return R.id.fl_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_item_list;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        refresh();
    }

}
