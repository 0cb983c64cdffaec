/*
 * Builds the home tab: one request returns the header data and the first page of trade items,
 * MainPageBuilder fills mainContent with the header, and a two-column grid of the items is added
 * below it. Reaching the bottom of the outer scroll view requests later pages, which are appended
 * to the same list the adapter holds. Pull-to-refresh, a state refresh and UPDATE_MAIN bus events
 * all run initGetData, which resets paging to page 1 and scrolls to the top. page, pageEnd and
 * dataList are shared by the first load and the paging callbacks.
 */
package com.obnelia.app.core.view.main;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.mainpage.MainPageApi;
import com.obnelia.app.core.data.model.MainPageData;
import com.obnelia.app.core.data.model.TradeItem;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.main.home.MainPageBuilder;
import com.obnelia.app.core.view.main.trade.adapter.TradeListAdapter;
import com.obnelia.app.utils.ActivityUtils;
import com.obnelia.app.utils.bus.EventBus2;
import com.obnelia.app.widget.VerticalSwipeRefreshLayout;
import com.obnelia.app.widget.recycleview.RecyclerScrollView;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

public class MainPageFragment extends BaseFragment {
    private RecyclerView recyclerView;


    private RecyclerScrollView scrollView;
    private MainPageBuilder mainCreator;
    private LinearLayout mainContent;

    private TradeListAdapter mainPageAdapter;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private MainPageApi mainPresenter;
    private Observable<Integer> observable;
    private Disposable disposable;
    private List<TradeItem> dataList = new ArrayList<>();
    /**
     * Last page asked for; initGetData resets it to 1 and the paging path moves it up or down by
     * one.
     */
    private int page = 1;//当页加载
    private boolean pageEnd = false;

    private void genView(MainPageData data, List<TradeItem> dataList) {
        // Skipped when the activity is no longer alive, so a late reply does not touch views of a
        // finished screen.
        if (ActivityUtils.isActivityAlive(activity)) {
            mainCreator.populate(mainContent, data);
            // The adapter built in initList wraps this list, and loadMoreData appends to it, so
            // later pages show in the same grid.
            this.dataList = dataList;

            initList();
        }

    }

    private void initGetData() {
        pageEnd=false;
        page=1;
        // Scrolls to the top first, so the bottom-of-scroll check does not fire on the old content
        // while the reload is pending.
        scrollView.smoothScrollTo(0,0);

        mainPresenter.loadMainPage(new MainPageApi.MainPageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(MainPageData data, List<TradeItem> dataList) {
                showSuccess();
                genView(data, dataList);
            }

            @Override
            public void onError(String msg) {
                showErrorTag1();
            }
        });
    }

    private void initList() {
        // The list is inflated from its own layout with no parent and appended to mainContent
        // after the header.
        View listView = LayoutInflater.from(activity).inflate(R.layout.item_main_select_blank, null, false);

        recyclerView = listView.findViewById(R.id.recyclerView);

        mainPageAdapter = new TradeListAdapter(activity, dataList);
        recyclerView.setAdapter(mainPageAdapter);

        // Two columns; vertical scrolling is forced on for the grid nested in the scroll view.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);

        // The bottom is reached when scrollY equals the child's height minus the view's height:
        // with a child 3000 px tall in a 1800 px view, that is scrollY 1200.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // 底部
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                // 滚动到了底部
                if (!pageEnd) {
                    // The page number goes up before the request and goes back on error, so a
                    // failed page is asked for again on the next scroll.
                    page++;
                    loadMoreData();
                }
            }
        });

        mainContent.addView(listView);
    }

    private void loadMoreData() {
        mainPresenter.loadTradeItems(page, new MainPageApi.TradeListCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                // The page never drops below 1: a failed request for page 3 sets it back to 2, so
                // the next scroll to the bottom asks for page 3 again.
                if (page > 1) {
                    page--;
                }
                ToastUtils.showError(msg);
            }

            @Override
            public void onSuccess(List<TradeItem> dataVos) {
                // An empty or null page sets pageEnd, which stops paging until initGetData clears
                // it.
                if (dataVos != null && dataVos.size() > 0) {
                    dataList.addAll(dataVos);
                    mainPageAdapter.notifyDataSetChanged();
                }else {
                    pageEnd=true;
                }

            }
        });

    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newtype;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initView();
        showLoading();
        if (observable == null) {
            // Subscribes once per view. onDestroyView disposes the subscription, removes the
            // "UPDATE_MAIN" key from the bus and clears observable for the next view.
            observable = EventBus2.getInstance().observe("UPDATE_MAIN");
            // Delivered on the main thread because initGetData scrolls and fills views.
            disposable = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                initGetData();
            });
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void listBackTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops delivery to this fragment's callbacks after its view is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        observable = null;
        EventBus2.getInstance().remove("UPDATE_MAIN");
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        initGetData();
    }

    private void initView() {
        mainCreator = new MainPageBuilder((BaseActivity) activity);
        mainPresenter = new MainPageApi();
        mainContent = findViewById(R.id.main_content);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.main_content_area);

        swipeRefreshLayout.setScrollUpChild(scrollView);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is hidden at once; the reload's progress shows only through the
            // fragment's state views.
            swipeRefreshLayout.setRefreshing(false);
            initGetData();
        });

        initGetData();

        // The adapter exists before any data arrives; initList replaces it once the first load
        // succeeds.
        mainPageAdapter = new TradeListAdapter(activity, dataList);

        // Scroll deltas of the outer view are passed on to the base class hook, with no
        // RecyclerView and a state of 0.
        scrollView.setOnScrollListener(((dx, dy) -> {
            onRecyclerViewScrolled(null, 0, dx, dy);
        }));
    }
}
