/*
 * Builds the home screen from one HomeBean fetched through HomePresenter and rebuilds it on each
 * pull-to-refresh. initView wires up the views and registers a LiveObserver, and loadData shows
 * the loading state and requests the data. Every result arrives in that observer, which clears the
 * content column and refills it with a banner, the ordered list sections and a footer. The order
 * of the three list sections comes from the string returned by MMkvUtils.getLbSort, one digit per
 * section. A scroll listener fills the title bar with a colour once the page scrolls past a fixed
 * offset.
 */
package com.garrario.onegametrade.home;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseFragment;
import com.garrario.onegametrade.home.activity.MessageActivity;
import com.garrario.onegametrade.home.activity.SearchActivity;
import com.garrario.onegametrade.home.bean.HomeBean;
import com.garrario.onegametrade.home.help.DeliciousHelp;
import com.garrario.onegametrade.home.help.HotMoneyHelp;
import com.garrario.onegametrade.home.help.ImageBannerHelp;
import com.garrario.onegametrade.home.help.TodayNewHelp;
import com.garrario.onegametrade.home.presenter.HomePresenter;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.utils.MMkvUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> {
    private NestedScrollView scrollView;
    private LinearLayout linTitleBar;
    private LinearLayout mLinContent;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initView() {
        mLinContent = findViewById(R.id.lin_content);
        refreshLayout = findViewById(R.id.refreshLayout);
        linTitleBar = findViewById(R.id.lin_title_bar);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Up to a scrollY of 564 the title bar stays transparent over the content; any
                // further scroll gives it bottom_select_color, and scrolling back restores
                // transparency.
                if (scrollY <= 564) {
                    linTitleBar.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    linTitleBar.setBackgroundColor(getColor(R.color.bottom_select_color));
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh calls getHomeData without loadStart, so the swipe spinner shows
                // progress until the observer stops it.
                mPersenter.getHomeData();
            }
        });

        //搜索页
        findViewById(R.id.tv_to_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
        //消息页
        findViewById(R.id.iv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.toActivity(mContext);
            }
        });
        // The same observer serves the first load and every refresh, so it rebuilds the content
        // from scratch each time.
        mPersenter.observe(new LiveObserver<HomeBean>() {
            @Override
            public void onSuccess(BaseResult<HomeBean> result) {
                // The spinner is stopped before isOk is checked, so it also ends on failure.
                refreshLayout.setRefreshing(false);
                if (result.isOk()) {
                    loadSuccess();
                    // When the result is ok but the data is null, loadSuccess still runs and the
                    // previous content stays in place.
                    if (result.getData() != null) {
                        // Cleared first, so a refresh replaces the sections instead of adding a
                        // second copy below the first.
                        mLinContent.removeAllViews();
                        if (result.getData().getSlider_list() != null) {
                            // The banner always comes first, whatever lbSort holds.
                            new ImageBannerHelp(mLinContent, result.getData().getSlider_list()).build();
                        }
                        String lbSort = MMkvUtils.getLbSort();
                        // With no stored order, the sections follow the default sequence sxlist,
                        // bplist, zxlist, which is the same as an lbSort of "123".
                        if (TextUtils.isEmpty(lbSort)) {
                            if (result.getData().getSxlist() != null) {
                                new TodayNewHelp(mLinContent, result.getData().getSxlist()).build();
                            }
                            if (result.getData().getBplist() != null) {
                                new HotMoneyHelp(mLinContent, result.getData().getBplist()).build();
                            }
                            if (result.getData().getZxlist() != null) {
                                new DeliciousHelp(mLinContent, result.getData().getZxlist()).build();
                            }
                        } else {
                            // Each character of lbSort becomes one entry: for "312", types is [3,
                            // 1, 2], and the sections come out as DeliciousHelp, TodayNewHelp,
                            // HotMoneyHelp. A repeated digit builds its section twice.
                            List<String> types = new ArrayList<>();
                            for (int i = 0; i < lbSort.length(); i++) {
                                types.add(lbSort.substring(i, i + 1));
                            }
                            for (int i = 0; i < types.size(); i++) {
                                // "4" and any character not listed add nothing, and a null list
                                // also skips its section.
                                switch (types.get(i)) {
                                    case "1":
                                        if (result.getData().getSxlist() != null) {
                                            new TodayNewHelp(mLinContent, result.getData().getSxlist()).build();
                                        }
                                        break;
                                    case "2":
                                        if (result.getData().getBplist() != null) {
                                            new HotMoneyHelp(mLinContent, result.getData().getBplist()).build();
                                        }
                                        break;
                                    case "3":
                                        if (result.getData().getZxlist() != null) {
                                            new DeliciousHelp(mLinContent, result.getData().getZxlist()).build();
                                        }
                                        break;
                                    case "4":
                                        break;
                                }
                            }
                        }
                        // The layout_mian_bottom footer is added last, so it always follows
                        // whichever sections were built.
                        mLinContent.addView(LayoutInflater.from(mContext).inflate(R.layout.layout_mian_bottom, null));
                    }
                } else {
                    loadFailure();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // loadStart runs before the request, so the loading state shows until the observer calls
        // loadSuccess or loadFailure.
        loadStart();

        mPersenter.getHomeData();

    }

    @Override
    public HomePresenter getPersenter() {
        // Each call returns a new presenter bound to mActivity.
        return new HomePresenter(mActivity);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    public interface onLifecycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

}
