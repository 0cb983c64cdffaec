/*
 * Builds a tabbed pager page. initView looks up the pager and tab views, and a subclass calls
 * setAdapter once it is ready, which wires a FragmentPagerAdapter on the child fragment manager
 * and links the tabs to the pager. The status-bar placeholder is hidden unless
 * isAddStatusBarLayout returns true.
 */
package com.obnelia.app.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.obnelia.yzgame.R;

import java.util.List;

/**
 * 标题栏 + 标签页 + ViewPager 的页面，子类给出各页 Fragment 和标题(顺序一致)
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected ViewPager mViewPager;
    protected TabLayout mTabLayout;

    protected abstract List<Fragment> createFragments();

    protected abstract String[] createPageTitle();

    /**
     * 是否保留顶部状态栏占位
     */
    protected boolean isAddStatusBarLayout() {
        return false;
    }

    @Override
    protected boolean isHiddenStatusBar() {
        return !isAddStatusBarLayout();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_base_view_pager;
    }

    @Override
    public int getContentResId() {
        return R.id.view_pager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);
    }

    /**
     * 设置各页；页面由 Fragment 的子 FragmentManager 管理，全部保留
     */
    protected void setAdapter() {
        List<Fragment> fragments = createFragments();
        String[] titles = createPageTitle();
        // The offscreen limit equals the page count, so no page is ever torn down while swiping;
        // with three fragments, all three stay attached.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A title array that is null or shorter than the fragment list gives null for the
                // later tabs instead of throwing.
                return titles != null && position < titles.length ? titles[position] : null;
            }
        });
        // setupWithViewPager reads the tab titles from the adapter, so it has to run after
        // setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
