/*
 * Shows one type of the user's orders, chosen by the type argument, as a paged list where each row
 * can be opened, cancelled or paid. init() reads type and the parent fragment, builds the adapter
 * and loads page 1 through initData(), which swaps in a non-empty result and rebuilds the adapter.
 * Load-more advances page and calls load(), which appends and checks the page it asked for, so a
 * reply that outlives a refresh is ignored. Detail and pay pages are started on the parent
 * fragment, and a successful cancel reloads from page 1.
 */
package com.obnelia.app.core.view.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.order.OrderApi;
import com.obnelia.app.core.data.model.OrderInfo;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.order.OrderInfoFragment;
import com.obnelia.app.core.view.order.PayOrderFragment;
import com.obnelia.app.core.view.user.list.OrderAdapter;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的交易
 */

public class MyTradeItemFragment extends BaseFragment {
    public static final String TAG = "MyTradeItemFragment";
    private int page = 1;
    private boolean pageEnd = false;
    private List<OrderInfo> orders = new ArrayList<>();
    private OrderAdapter adapter;
    private CustomRecyclerView recyclerView;
    private OrderApi presenter = new OrderApi();
    /**
     * Order type sent with every page request; 0 when no argument was given.
     */
    private int type;
    /**
     * Parent that starts the detail and pay pages; init() casts it, so this fragment must be
     * hosted inside a BaseFragment.
     */
    private BaseFragment parent;

    /**
     * Stores type in the arguments bundle, where init() reads it back.
     */
    public static MyTradeItemFragment newInstance(int type) {
        MyTradeItemFragment fragment = new MyTradeItemFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void init() {
        parent = (BaseFragment) getParentFragment();
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        recyclerView = findViewById(R.id.list);
        // The adapter and listener exist before page 1 is requested.
        initList();
        initData();
    }

    private void initData() {
        page = 1;
        pageEnd = false;
        // When logged out, nothing is requested.
        if (UserManager.getInstance().isLogin()) {
            presenter.loadOrdersPage(page, type, new OrderApi.OrderListCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<OrderInfo> data) {
                    if (null != data && data.size() > 0) {
                        // orders is swapped for the returned list, and the adapter is rebuilt so its
                        // callbacks and list stay in step.
                        orders = data;
                        initList();
                        showSuccess();
                    } else {
                        // An empty first page shows the empty state; the old orders and adapter
                        // remain.
                        showEmptyData();
                    }
                }

                @Override
                public void onError(String message) {
                    showError(message);
                }
            });
        }
    }

    private void initList() {
        adapter = new OrderAdapter(activity, orders, new OrderAdapter.OrderActionListener() {
            @Override
            public void onDetail(String oid) {
                // Started through the parent, so the detail page opens from it rather than from
                // this child list.
                parent.start(OrderInfoFragment.newInstance(oid));
            }

            @Override
            public void onCancel(String oid) {
                presenter.cancelOrder(oid, new OrderApi.OrderStringCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showWarning("取消订单成功");
                        // After a cancel the whole list reloads from page 1, so the row's new
                        // state comes from the server.
                        initData();
                    }

                    @Override
                    public void onError(String message) {
                        // The server message is not shown, only a fixed failure text.
                        ToastUtils.showWarning("取消订单失败");
                    }
                });
            }

            @Override
            public void onPay(String oid) {
                // The second argument is the same text as TAG.
                parent.start(PayOrderFragment.newInstance(oid, "MyTradeItemFragment"));
            }
        });
        recyclerView.setAdapter(adapter, new LinearLayoutManager(activity));
        recyclerView.setRecyclerListener(new CustomRecyclerView.RecyclerListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                if (!pageEnd) {
                    // Page is advanced before the request and goes back in load() if it fails.
                    page = page + 1;
                    load();
                }
            }

            // Row taps do nothing here; detail, cancel and pay come through the adapter's action
            // listener.
            @Override
            public void onItemClick(int position) {

            }
        }, true);
    }

    /**
     * Appends the next page for the same type. An empty page stops further loading until a
     * refresh, and a failed one steps the page back. An answer that comes after a refresh (or a
     * cancel) went back to page 1 is dropped.
     */
    private void load() {
        if (UserManager.getInstance().isLogin()) {
            // Remembers the page this request is for: if a refresh resets page to 1 while page 3
            // is loading, the checks below see 1 < 3.
            final int loading = page;
            presenter.loadOrdersPage(page, type, new OrderApi.OrderListCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<OrderInfo> data) {
                    // Drops the late reply, so the refreshed list does not get page 3's rows
                    // appended.
                    if (page < loading) {
                        return;
                    }
                    if (null != data && data.size() > 0) {
                        orders.addAll(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        pageEnd = true;
                    }
                }

                @Override
                public void onError(String message) {
                    // Steps back only if no reset happened: page still at 3 becomes 2 and the next
                    // load-more asks for 3 again; after a reset to 1 it stays 1.
                    if (page >= loading) {
                        page = page - 1;
                    }
                    ToastUtils.showError(message);
                }
            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected void onStateRefresh() {
        // Reloads from page 1, like pull-to-refresh.
        super.onStateRefresh();
        initData();
    }

    @Override
    public int getContentResId() {
        return R.id.list;
    }
}
