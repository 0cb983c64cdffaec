/*
 * Shows a paged goods list whose request filters and header depend on the integer argument "type".
 * init finds the views, wires three filter tabs, applies the type (setType sets init_type,
 * post_status, isNew and the header), sets up the app bar and an empty list, then refresh asks for
 * page 1. A successful refresh replaces goodsList and rebuilds the adapter. Stopping a scroll at
 * the bottom calls loadMore, which appends the next page until an empty page sets pageEnd. The app
 * bar offset fades the title bar in and turns pull-to-refresh on only when the bar is fully
 * expanded. setType must run before any request, because the filter fields it sets go into every
 * loadGoodsPage call.
 */
package com.obnelia.app.core.view.goods;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.goods.GoodsApi;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.core.view.goods.adapter.GoodsAdapter;
import com.obnelia.app.core.view.user.MyPointFragment;
import com.obnelia.app.widget.VpSwipeRefreshLayout;
import com.obnelia.app.widget.appbar.AppBarStateChangeListener;
import com.obnelia.app.widget.recycleview.RecyclerUtils;
import com.obnelia.yzgame.R;
import com.obnelia.app.utils.resource.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView mTitle;
    private ImageView top;
    private ImageView iv_back;
    private VpSwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mLlGameTitle;// 标题栏
    private boolean isBottom = false;//是否为底部

    /**
     * Read from the "type" argument, with 1 as the default when the key is absent. It stays 0 when
     * there are no arguments, and then setType matches no case.
     */
    private int type;//类型
    private GoodsAdapter adapter;
    /**
     * Refresh replaces this list with the server's list, and loadMore appends to it. Click
     * handlers read the field at click time, so they always index the current list.
     */
    private List<Goods> goodsList = new ArrayList<>();//缓存
    private GoodsApi presenter = new GoodsApi();
    /**
     * Number of the last page requested. Refresh resets it to 1 and loadMore increments it.
     */
    private int page = 1;
    /**
     * Set by an empty page so that loadMore stops sending requests. Only refresh clears it.
     */
    private boolean pageEnd = false;//是否最后一页
    private LinearLayout rule;

    private TextView post_type1;
    private TextView post_type2;
    private TextView post_type3;

    /**
     * These three values, together with page, are the filters sent with every loadGoodsPage call.
     * post_type comes from the tab clicked (0 to 2). The other two come from setType.
     */
    private int init_type = 0;
    private int post_type = 0;
    private int post_status = 0;
    /**
     * Passed to GoodsAdapter. Only type 1 sets it to true.
     */
    private boolean isNew = false;
    private TextView new_hint;


    /**
     * Runs once from initView. Views must be looked up before setType, setAppBarLayout and
     * refresh, because all three touch them.
     */
    private void init() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 1);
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
        new_hint = findViewById(R.id.new_hint);

        post_type1 = findViewById(R.id.post_type1);
        post_type2 = findViewById(R.id.post_type2);
        post_type3 = findViewById(R.id.post_type3);


        post_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postClick(0);
            }
        });
        post_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postClick(1);
            }
        });
        post_type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postClick(2);
            }
        });

        // The type must be applied first, because the refresh at the end of init sends the filters
        // it sets.
        setType();
        setAppBarLayout();
        refresh();
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter reads isNew when it is built, so setType must have run before the first
        // call.
        adapter = new GoodsAdapter(activity, goodsList, position -> {
            // Negative positions are ignored. Other positions index goodsList as it stands when
            // the click happens.
            if (position > -1) {
                startFragment(GoodsDetailFragment.newInstance(goodsList.get(position).id));
            }
        }, isNew);
        recyclerView.setAdapter(adapter);
        // initList runs again on each successful refresh, so the listener before is dropped first.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page is loaded only when scrolling comes to rest and the last onScrolled left
                // isBottom true. A fling that hits the end therefore triggers one request, not one
                // per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll step, so scrolling back up clears it before the
                // scroll stops.
                isBottom = RecyclerUtils.isScrolledToBottom(recyclerView, dy, false);
            }
        });
    }

    private void loadMore() {
        if (!pageEnd) {
            // The page counter moves forward before the request is sent and does not move back if
            // the request fails: the error view then covers the page, and its retry reloads page 1.
            page++;
            presenter.loadGoodsPage(init_type, post_type, post_status, page, new GoodsApi.GoodsListCallback() {
                @Override
                public void onStart() {
                    // The loading view is shown only when nothing is listed, so appending a page
                    // never hides rows already on screen.
                    if (goodsList == null || goodsList.size() == 0) {
                        showLoading();
                    }
                }

                @Override
                public void onError(String msg) {
                    showError(msg);
                }

                @Override
                public void onSuccess(List<Goods> list) {
                    // Rows are appended to the list the adapter was built with, so notifying it is
                    // enough. No rebuild is needed. A null or empty page ends paging.
                    if (list != null && list.size() > 0) {
                        goodsList.addAll(list); //合并数据
                        adapter.notifyDataSetChanged();//数据更新
                    } else {
                        pageEnd = true;
                    }
                }
            });
        }
    }

    /**
     * The type goes into the arguments bundle so init can read it back from getArguments.
     */
    public static GoodsListFragment newInstance(int type) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets all three tabs to the unselected style, then highlights the chosen one. A value
     * outside 0 to 2 leaves every tab unselected but is still stored as post_type. The list then
     * reloads from page 1 with the new filter.
     */
    private void postClick(int i) {
        post_type = i;

        post_type1.setTextColor(ColorUtils.getColor(R.color.color_main_gray));
        post_type1.setBackgroundResource(R.drawable.select_bg_no);
        post_type2.setTextColor(ColorUtils.getColor(R.color.color_main_gray));
        post_type2.setBackgroundResource(R.drawable.select_bg_no);
        post_type3.setTextColor(ColorUtils.getColor(R.color.color_main_gray));
        post_type3.setBackgroundResource(R.drawable.select_bg_no);

        switch (i) {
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

    private void refresh() {
        // Paging state is reset before the request is sent, so a later loadMore asks for page 2
        // and is no longer blocked by a previous end of list.
        page = 1;
        pageEnd = false;
        presenter.loadGoodsPage(init_type, post_type, post_status, page, new GoodsApi.GoodsListCallback() {

            @Override
            public void onStart() {
                if (goodsList == null || goodsList.size() == 0) {
                    showLoading();
                }
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }

            @Override
            public void onSuccess(List<Goods> list) {
                // The old list is replaced, not merged. initList then builds a new adapter over it
                // and a fresh scroll listener.
                if (list != null && list.size() > 0) {
                    goodsList = list;
                    initList();
                    showSuccess();
                } else {
                    // An empty first page shows the empty state, also over items an earlier load
                    // left on screen.
                    showEmptyData();
                }
            }
        });
    }

    /**
     * initList runs here first, so the RecyclerView has an adapter over the empty list before any
     * data arrives.
     */
    private void setAppBarLayout() {
        initList();

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is hidden at once. Progress only shows through onStart's loading
            // view, and only when the list is empty.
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
                // AppBarLayout offsets are 0 when fully expanded and negative while collapsing.
                // Pull-to-refresh is therefore enabled only at the top, so it does not compete
                // with collapsing the bar.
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
        // The title bar starts in its expanded look to match an app bar that opens expanded.
        setExpandedTitleView();

    }

    /**
     * Used when the bar is fully collapsed. The dark back icon and dark title stay readable on the
     * white bar.
     */
    private void setCollapsedTitleView() { // 折叠状态
        iv_back.setImageResource(R.mipmap.ic_actionbar_back);
        mTitle.setTextColor(ColorUtils.getColor(R.color.primary_text));
        mLlGameTitle.setBackgroundColor(ColorUtils.getColor(R.color.white));
        setStatusBar(0xffcccccc);
    }

    /**
     * Used when the bar is fully expanded. The white icon and white title sit over the header
     * image on a transparent bar.
     */
    private void setExpandedTitleView() { // 展开状态
        iv_back.setImageResource(R.mipmap.ic_actionbar_back_white);
        mTitle.setTextColor(ColorUtils.getColor(R.color.white));
        mLlGameTitle.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        setStatusBar(0xCCCCCC);
    }


    /**
     * Each type picks a header image and title. Some types also set request filters. Type 2 leaves
     * init_type and post_status at 0. Type 1 sets post_status to 2 and type 3 sets init_type to 1.
     * Any other value changes nothing here.
     */
    private void setType() {

        switch (type) {
            case 1:
                top.setImageResource(R.mipmap.main_new_bg);

                post_status = 2;

                TextView action_text = findViewById(R.id.action_text);
                action_text.setVisibility(View.VISIBLE);
                action_text.setText("领积分");
                action_text.setBackgroundResource(R.drawable.code_get_bg);
                action_text.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                // The action button and the underlined hint below both open the points page, and
                // only after checkLogin passes.
                action_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkLogin()) {
                            startFragment(new MyPointFragment());
                        }
                    }
                });

                new_hint.setVisibility(View.VISIBLE);
                new_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                new_hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkLogin()) {
                            startFragment(new MyPointFragment());
                        }
                    }
                });


                isNew = true;
                initActionBackBarAndTitle("新人福利专区", true);
                break;
            case 2:
                top.setImageResource(R.mipmap.main_hot_bg);
                initActionBackBarAndTitle("爆品推荐", true);
                break;
            case 3:
                top.setImageResource(R.mipmap.main_get_bg);
                post_status = 0;
                init_type = 1;
                initActionBackBarAndTitle("免费领号", true);
                break;
            case 4:
                // Type 4 also hides the rule block that the shared layout shows for the other
                // types.
                post_status = 0;
                init_type = 2;
                rule.setVisibility(View.GONE);
                top.setImageResource(R.mipmap.main_item_bg);
                initActionBackBarAndTitle("道具商城", true);
                break;
        }
    }


    @Override
    public int getContentResId() {
        return R.id.content_layout;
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

    /**
     * A retry from the state views reloads page 1 with the current filters.
     */
    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        refresh();
    }

}
