/*
 * Shows one goods item and drives the actions on it. The goods id arrives in the arguments bundle
 * from newInstance. getData loads the item through GoodsApi, and setData stores it in the goods
 * field and hands it to GoodsDetailViews to build the header, pages and bottom bar. The bar's
 * callbacks come back here. Buying, sharing and favouriting first pass checkLogin. Buying asks the
 * API for pre-order data and then opens payment or a share dialog. Favouriting flips is_like on
 * the stored goods after the server confirms. Pull-to-refresh, state refresh and re-login all
 * reload through getData.
 */
package com.obnelia.app.core.view.goods;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.goods.GoodsApi;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.core.data.model.PreData;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.order.PayOrderFragment;
import com.obnelia.app.core.view.share.ShareMainFragment;
import com.obnelia.app.share.ShareHelper;
import com.obnelia.app.widget.VpSwipeRefreshLayout;
import com.obnelia.app.widget.appbar.AppBarStateChangeListener;
import com.obnelia.yzgame.R;

import java.util.List;

public class GoodsDetailFragment extends BaseFragment {
    public static final String TAG = "GoodsDetailFragment";
    private VpSwipeRefreshLayout mSwipeRefreshLayout;
    private Goods goods;
    /**
     * Goods id read from the arguments on every getData call. It defaults to 0 if the key is
     * absent.
     */
    private int id;
    private AppBarLayout mAppBarLayout;
    /**
     * Builds the detail UI and routes its button clicks back to the listener created in init.
     */
    private GoodsDetailViews detailViews;

    public GoodsApi goodsPresenter = new GoodsApi(); // 商品 . presenter

    private void init() {
        initActionBackBarAndTitle("商品详情");
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mAppBarLayout = findViewById(R.id.appBarLayout);

        // The spinner is hidden at once and the reload runs without it; success or failure is then
        // shown through showSuccess or showError.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            getData();
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the app bar is fully expanded and negative once it
                // collapses. For example, -120 disables pull-to-refresh, so scrolling the content
                // back up does not trigger a reload.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                // The super call lets the base listener keep tracking the bar state behind
                // onStateChanged.
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });

        // Share, buy and favourite run only when checkLogin passes; the service action needs no
        // login.
        detailViews = new GoodsDetailViews(new GoodsDetailViews.GoodsActionListener() {

            // 分享开始
            @Override
            public void onShareClick() {
                if (checkLogin()) {
                    startFragment(new ShareMainFragment());
                }
            }

            // 下单购买
            @Override
            public void onBuyClick() {
                if (checkLogin()) {
                    goPre();
                }
            }

            // 商品收藏
            @Override
            public void onStoreClick() {
                if (checkLogin()) {
                    store();
                }
            }

            // 客服中心
            @Override
            public void onServiceClick() {
                goKefuCenter();
            }
        });


        mShareHelper = new ShareHelper(_mActivity, new ShareHelper.ShareListener() {
            @Override
            public void onSuccess() {
                ToastUtils.showWarning("分享成功");
                // Follow-up work runs only on a successful share, not on cancel or error.
                onShareSuccess();
            }

            @Override
            public void onCancel() {
                ToastUtils.showInfo("分享取消");
            }

            @Override
            public void onError(String errMessage) {
                ToastUtils.showError("分享失败");
            }
        });

        // First load; it also runs again on refresh, state refresh and re-login.
        getData();

    }

    /**
     * 获取详情数据
     */
    private void getData() {
        Bundle arguments = getArguments();
        // Without arguments nothing loads and the page keeps its current state.
        if (arguments == null) return;
        id = getArguments().getInt("id");

        // On success the state view switches to content before the views are filled; on error the
        // message goes to the error state view.
        goodsPresenter.loadGoods(id, new GoodsApi.GoodsCallback() {
            @Override
            public void onSuccess(Goods item) {
                showSuccess();
                setData(item);
            }

            @Override
            public void onError(String message) {
                showError(message);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 数据准备
     */
    private void goPre() {

        // goods is assigned only in setData, so this relies on the detail having loaded already.
        goodsPresenter.loadPreData(goods.id, new GoodsApi.PreDataCallback() {
            @Override
            public void onStart() {
                loading("请等待");
            }
            @Override
            public void onError(String message) {
                loadingComplete();
                ToastUtils.showError(message);
            }

            @Override
            public void onSuccess(PreData data) {
                loadingComplete();
                // An order id wins over a help link. If orderid is "A1" and zhuliurl is also set,
                // payment opens and no share happens. With an empty orderid and a zhuliurl, the
                // share dialog opens instead. With neither, an error toast is shown.
                if (!TextUtils.isEmpty(data.orderid)) {
                    start(PayOrderFragment.newInstance(data.orderid, TAG));
                } else if (!TextUtils.isEmpty(data.zhuliurl)) {
                    // 走助力链接
                    share(data.zhuliurl);
                } else {
                    ToastUtils.showError("生成订单失败");
                }
            }
        });
    }

    /**
     * The id is stored under "id", the key getData reads back.
     */
    public static GoodsDetailFragment newInstance(int id) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    private void setData(Goods item) {
        // Stored first so that store, goPre and share work on the item just loaded.
        this.goods = item;
        LinearLayout detailHeader = findViewById(R.id.detail_info);
        LinearLayout detailBody = findViewById(R.id.content);
        ViewPager viewPager = findViewById(R.id.viewpager);
        FrameLayout actionBar = findViewById(R.id.bottom);

        // The hosting activity must be a BaseActivity, or these casts throw ClassCastException.
        detailViews.addHeader((BaseActivity) activity, item, detailHeader);
        detailViews.addDetailPages((BaseActivity) activity, item, detailBody, viewPager);
        detailViews.addActionBar((BaseActivity) activity, item, actionBar);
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
        return R.layout.fragment_goods_detail;
    }

    @Override
    public Object getStateEventKey() {
        // No state event key is provided for this page.
        return null;
    }

    @Override
    protected void onStateRefresh() {
        // Retrying from the state view reloads the same id.
        super.onStateRefresh();
        getData();
    }

    @Override
    protected void onUserReLogin() {
        // After the user logs in again the detail is fetched anew.
        super.onUserReLogin();
        getData();
    }

    /**
     * 收藏
     */
    private void store() {
        // Does nothing until the detail has loaded.
        if (goods != null) {
            // An is_like of 1 means already favourited, so the tap removes it with cancelFavorite.
            if (goods.is_like == 1) {
                // 取消收藏
                goodsPresenter.cancelFavorite(goods.id, new GoodsApi.StringCallback() {
                    @Override
                    public void onSuccess(String o) {

                        // The local flag changes only after the server confirms, and then the
                        // button is redrawn from it; on error the flag and button stay as they
                        // were.
                        goods.is_like = 0;
                        ToastUtils.showWarning("已取消收藏");
                        detailViews.refreshStoreButton(goods);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showError(message);
                    }

                    @Override
                    public void onStart() {
                    }
                });
            } else {
                // 收藏
                goodsPresenter.addFavorite(goods.id, new GoodsApi.StringCallback() {
                    @Override
                    public void onSuccess(String o) {
                        // Marked as favourited only once addFavorite succeeds.
                        goods.is_like = 1;
                        ToastUtils.showWarning("收藏成功");
                        detailViews.refreshStoreButton(goods);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showError(message);
                    }

                    @Override
                    public void onStart() {
                    }
                });
            }
        }
    }

    /**
     * Uses the first picList image when the list is non-empty, otherwise the single pic. For
     * example, picList [a, b] shares a, and an empty list falls back to pic. The goods title is
     * sent along with the fixed help message and the help url.
     */
    private void share(String url) {
        if (mShareHelper != null) {
            String pic = goods.pic;
            List<String> picList = goods.picList;
            if (picList != null && picList.size() > 0) {
                pic = goods.picList.get(0);
            }
            mShareHelper.showShareDialog(url, "确认过眼神，你就是能帮我领号的人！", goods.title, pic);
        }
    }
}
