/*
 * Keeps one app-wide copy of the home page's recommended trade list and renders it as a two-column
 * grid in the bottom area of any page. cacheTradeItems replaces the list; attach reads a copy and
 * rebuilds the area, hiding it when the cache is empty. bind and setup do exactly what attach
 * does. Both the cache and the reader lock on the class.
 */
package com.obnelia.app.core.view;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obnelia.app.core.data.model.TradeItem;
import com.obnelia.app.core.view.main.trade.adapter.TradeListAdapter;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面底部的推荐商品区：显示首页最近一次取到的推荐列表(两列)
 */
public class BottomAreaHelper {

    /**
     * Static and shared by all pages; only touched inside the synchronized methods.
     */
    private static final List<TradeItem> tradeItems = new ArrayList<>();

    /**
     * 首页推荐列表取到后缓存，供各页面底部使用
     */
    public static synchronized void cacheTradeItems(List<TradeItem> items) {
        // Cleared first, so a null argument empties the cache.
        tradeItems.clear();
        if (items != null) {
            tradeItems.addAll(items);
        }
    }

    private static synchronized List<TradeItem> cachedItems() {
        // A copy, so a later cacheTradeItems cannot change the list an adapter is already showing.
        return new ArrayList<>(tradeItems);
    }

    /**
     * Fills the area with the cached list; with nothing cached the area is hidden.
     */
    public static void attach(Activity activity, ViewGroup area) {
        if (area == null) {
            return;
        }
        // Old views are removed so repeated calls do not stack lists.
        area.removeAllViews();
        List<TradeItem> items = cachedItems();
        if (items.isEmpty()) {
            area.setVisibility(View.GONE);
            return;
        }
        // Inflated without attaching so the view is added once, after its grid is set up.
        View listView = LayoutInflater.from(activity).inflate(R.layout.item_main_select_blank, area, false);
        RecyclerView recyclerView = listView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // Nested scrolling is off so the grid scrolls with the page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new TradeListAdapter(activity, items));
        area.addView(listView);
        area.setVisibility(View.VISIBLE);
    }

    public static void bind(Activity activity, ViewGroup area) {
        attach(activity, area);
    }

    public static void setup(Activity activity, LinearLayout area) {
        attach(activity, area);
    }
}
