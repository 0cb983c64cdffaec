/*
 * Hosts three tabbed MyTradeItemFragment pages in a view pager, titled from pageTitle. The pager
 * can open on a chosen tab whose index is given through newInstance.
 */
package com.obnelia.app.core.view.user.welfare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.obnelia.app.base.BaseViewPagerFragment;
import com.obnelia.app.core.view.user.MyTradeItemFragment;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BaseViewPagerFragment {

    private String[] pageTitle = new String[]{"全部订单", "待支付", "已完成"};

    public static MyOrderFragment newInstance(int index) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int index;

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MyTradeItemFragment.newInstance(0));
        fragmentList.add(MyTradeItemFragment.newInstance(3));
        fragmentList.add(MyTradeItemFragment.newInstance(10));
        return fragmentList;
    }

    @Override
    protected String[] createPageTitle() {
        return pageTitle;
    }

    @Override
    protected boolean isAddStatusBarLayout() {
        return true;
    }

    private ImageView iv_search;

    @Override
    public void initView(Bundle savedInstanceState) {
        // index is read before super.initView runs, and it stays 0 when no arguments were given,
        // so the first tab is the default.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
        super.initView(savedInstanceState);
        showSuccess();
        initActionBackBarAndTitle("我的订单");
        iv_search = findViewById(R.id.iv_search);
        iv_search.setImageResource(R.mipmap.ic_kefu);
        iv_search.setOnClickListener(v -> {
            goKefuCenter();
        });
        setAdapter();
        // The tab switch is posted so that it runs after setAdapter. An index outside 0 to 2, for
        // example 3 or -1, is ignored, and the pager stays on its first page.
        post(() -> {
            if (index >= 0 && index <= pageTitle.length - 1) {
                mViewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
