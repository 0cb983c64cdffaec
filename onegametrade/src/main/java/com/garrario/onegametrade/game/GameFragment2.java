/*
 * Builds the game tab from the genre list stored by MMkvUtils. One AllGameFragment and one title
 * per genre feed the ViewPager, and the same list feeds the tab adapter, so a list position and a
 * page index name the same genre. Tab clicks set the page, and page changes set the tab highlight
 * and scroll the list. The screen uses no presenter.
 */
package com.garrario.onegametrade.game;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseFragment;
import com.garrario.onegametrade.game.adapter.GameTabAdapter;
import com.garrario.onegametrade.game.adapter.ViewPageAdapter;
import com.garrario.onegametrade.game.bean.GenerBean;
import com.garrario.onegametrade.game.fragment.AllGameFragment;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.view.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Game tab: the genre list on the left, one AllGameFragment page per genre on the right. A tap on
 * a genre turns the page, and turning the page moves the highlight.
 */
public class GameFragment2 extends BaseFragment<BasePresenter> {
    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;
    private GameTabAdapter tabAdapter;

    @Override
    protected void initView() {
        tabRecyclerView = findViewById(R.id.tab_recyclerView);
        viewPager = findViewById(R.id.viewPager);

        List<GenerBean> geners = MMkvUtils.getGanerList();
        // With no stored genres, both the tab list and the pager stay empty instead of throwing.
        if (geners == null) {
            geners = new ArrayList<>();
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (GenerBean bean : geners) {
            fragments.add(new AllGameFragment(bean));
            titles.add(bean.getGenre_name());
        }

        tabAdapter = new GameTabAdapter(R.layout.item_game_tab);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.setList(geners);
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // false jumps straight to the page without smooth scrolling through the pages
                // between; going from page 0 to page 5 shows only page 5.
                viewPager.setCurrentItem(position, false);
            }
        });

        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ViewPageAdapter(getChildFragmentManager(), fragments, titles));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This also runs after a tab tap whenever the page changes, since setCurrentItem
                // fires onPageSelected, so the highlight follows both paths.
                tabAdapter.setSelectePosition(position);
                tabRecyclerView.scrollToPosition(position);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_game2;
    }

    @Override
    public BasePresenter getPersenter() {
        // Null: this screen has no presenter of its own.
        return null;
    }
}
