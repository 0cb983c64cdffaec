/*
 * Serves a fixed set of fragments to a pager, taking each page's fragment and tab title from two
 * lists at the same index. The page count comes from the fragment list alone, so the title list
 * must be at least as long. Both lists are kept by reference, so changing them later changes what
 * the pager reads.
 */
package com.garrario.onegametrade.game.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleLists;

    public ViewPageAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList, List<String> titleLists) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleLists = titleLists;
    }

    @Override
    public int getCount() {
        // Counts only fragments; a shorter title list fails in getPageTitle.
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Index-aligned with fragmentList: the title at position n labels the fragment at position
        // n.
        return titleLists.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }
}
