/*
 * Shows one goods set, found by the container id passed in the "type" argument, as a header image,
 * a title, a description and a list of goods. init finds the views, wires pull-to-refresh and
 * calls refresh. Each load that returns a non-empty list replaces goodsList, and initList then
 * rebuilds the header and the adapter from that set. A load that returns no items shows the empty
 * state only when nothing is listed yet; otherwise the earlier set stays on screen.
 */
package com.obnelia.app.core.view.goods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.goods.GoodsApi;
import com.obnelia.app.core.data.model.GoodSet;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.core.view.goods.adapter.GoodsAdapter;
import com.obnelia.app.glide.GlideHelper;
import com.obnelia.app.widget.VerticalSwipeRefreshLayout;
import com.obnelia.app.widget.recycleview.RecyclerScrollView;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsSetCommonFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ImageView ad_pic;
    private TextView title;
    private TextView content;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerScrollView scrollView;

    /**
     * Read from the "type" argument, with 1 as the default. It stays 0 when there are no
     * arguments.
     */
    private int containerId;
    private GoodsAdapter adapter;
    private List<Goods> goodsList = new ArrayList<>();//缓存
    private GoodsApi presenter = new GoodsApi();

    private void init() {
        if (getArguments() != null) {
            containerId = getArguments().getInt("type", 1);
        }
        ad_pic = findViewById(R.id.ad_pic);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.main_content_area);
        swipeRefreshLayout.setScrollUpChild(scrollView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is hidden at once. Loading feedback comes only from onStart's loading
            // view while the list is empty.
            swipeRefreshLayout.setRefreshing(false);
            refresh();
        });

        refresh();
    }

    private void initList(GoodSet data) {
        // The action bar title is set from data.title even when it is blank. The title view below
        // is hidden in that case.
        initActionBackBarAndTitle(data.title, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Blank fields hide their view, and filled ones show it again after a refresh.
        if (!TextUtils.isEmpty(data.pic)) {
            ad_pic.setVisibility(View.VISIBLE);
            GlideHelper.loadRoundedImage(activity, data.pic, ad_pic, R.drawable.ic_place_holder);
        } else {
            ad_pic.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.title)) {
            title.setVisibility(View.VISIBLE);
            title.setText(data.title);
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.description)) {
            content.setVisibility(View.VISIBLE);
            content.setText(data.description);
        } else {
            content.setVisibility(View.GONE);
        }


        // A new adapter is built on each successful load, over the list just assigned. Its click
        // handler reads goodsList at click time.
        adapter = new GoodsAdapter(activity, goodsList, position -> {
            if (position > -1) {
                startFragment(GoodsDetailFragment.newInstance(goodsList.get(position).id));
            }
        }, false);
        recyclerView.setAdapter(adapter);
    }

    public static GoodsSetCommonFragment newInstance(int containerId) {
        GoodsSetCommonFragment fragment = new GoodsSetCommonFragment();
        Bundle args = new Bundle();
        args.putInt("type", containerId);
        fragment.setArguments(args);
        return fragment;
    }

    private void refresh() {
        presenter.loadGoodSet(containerId, new GoodsApi.GoodSetCallback() {

            @Override
            public void onStart() {
                // The loading view appears only on a first or empty load, so a refresh does not
                // hide the set already shown.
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
                if (data != null && data.list != null && data.list.size() > 0) {
                    goodsList = data.list;
                    initList(data);
                    showSuccess();
                } else {
                    // Empty or null results keep the previous set on screen. The empty state is
                    // shown only when nothing is loaded.
                    if (goodsList == null || goodsList.size() == 0) {
                        showEmptyData();
                    }
                }
            }
        });
    }


    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_new;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected void onStateRefresh() {
        // A retry from the state views refetches the same container.
        super.onStateRefresh();
        refresh();
    }

}
