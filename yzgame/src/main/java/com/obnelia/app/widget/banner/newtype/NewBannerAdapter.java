/*
 * Adapter for an endless banner carousel. It reports Integer.MAX_VALUE pages and maps each pager
 * position onto the banner list by remainder, inflating a fresh item layout per page. Each item
 * loads its banner image, and on a tap passes a banner index to the listener that NewBannerView
 * installs.
 */
package com.obnelia.app.widget.banner.newtype;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.obnelia.app.core.data.model.MainPageData;
import com.obnelia.app.glide.GlideHelper;
import com.obnelia.yzgame.R;

import java.util.List;

public class NewBannerAdapter extends PagerAdapter {

    private List<MainPageData.BannerData> banners;

    private OnNewPageItemClickListener itemClickListener;
    /**
     * NewBannerView passes the banner count in here.
     */
    private int displayMode;

    NewBannerAdapter(List<MainPageData.BannerData> banners, int displayMode) {
        this.banners = banners;
        this.displayMode = displayMode;
    }

    void setOnItemClickListener(OnNewPageItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps the huge pager position onto the list. With 3 banners, position 301 becomes index
        // 1. The negative check covers a negative remainder.
        int index = position % banners.size();
        if (index < 0) index += banners.size();
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.item_new_main_banner_game, null, false);
        // bindItem receives the wrapped index, so the click handler never sees the raw pager
        // position.
        bindItem(root, banners.get(index), index);

        ViewParent viewParent = root.getParent();
        if (viewParent != null) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(root);
        }
        container.addView(root);
        return root;
    }

    private void bindItem(View root, MainPageData.BannerData banner, int position) {
        ImageView topBg = root.findViewById(R.id.top_bg);
        topBg.setOnClickListener(v -> {
            if (null != itemClickListener) {
                // When the value given at construction is 2, indices of 2 or more are shifted down
                // by 2 before reporting. Any other value passes the index through unchanged.
                if (displayMode == 2) {
                    //需要适配无限循环banner的位置
                    itemClickListener.onItemClick(position >= 2 ? position - 2 : position);
                } else {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // Loads the banner URL as a rounded image, with a default background until it loads.
        GlideHelper.loadRoundedImage(topBg.getContext(), banner.url, topBg, R.mipmap.bg_main_default);

    }

    @Override
    public int getCount() {
        // A near-unbounded count lets the user keep swiping in either direction from the large
        // starting item that NewBannerView picks.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    interface OnNewPageItemClickListener {
        void onItemClick(int position);
    }
}
