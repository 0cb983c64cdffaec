/*
 * Wires banner views to data and navigation on behalf of a BaseActivity. The one-argument
 * constructor serves bindNewBanner, which hides the view for empty data or starts a ten-second
 * carousel whose clicks open the banner's target page. The three-argument constructor stores URLs
 * and a BannerView for bindBannerView, which passes clicks straight to the caller's listener.
 */
package com.obnelia.app.widget.banner;

import android.view.View;

import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.core.PageJumper;
import com.obnelia.app.core.data.model.MainPageData;
import com.obnelia.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.obnelia.app.widget.banner.newtype.NewBannerView;

import java.util.List;

public class BannerHelper {
    private List<String> urls;
    private BannerView bannerView;
    private BaseActivity activity;

    public BannerHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the activity field is needed here, so the one-argument constructor is enough. A null or
     * empty list hides the view instead of showing a blank pager.
     */
    public void bindNewBanner(NewBannerView bannerView, List<MainPageData.BannerData> banners) {
        if (banners == null || banners.isEmpty()) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setIntervalSeconds(10).prepare().setBanners(banners);
            bannerView.setOnBannerItemClickListener(position -> {
                try {
                    // The click position indexes the same list given to this method. An
                    // out-of-range index or a null entry ends in a printed exception or is
                    // skipped, so it never navigates.
                    MainPageData.BannerData bannerData = banners.get(position);
                    if (bannerData != null) {
                        openBanner(bannerData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public BannerHelper(BaseActivity activity, List<String> urls, BannerView bannerView) {
        this.activity = activity;
        this.urls = urls;
        this.bannerView = bannerView;
    }

    /**
     * Depends on urls and bannerView, which only the three-argument constructor sets.
     */
    public void bindBannerView(BannerView.OnBannerItemClickListener itemClickListener) {
        if (urls == null || urls.isEmpty()) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setImageUrls(urls);

            bannerView.setOnBannerItemClickListener(itemClickListener);
        }
    }

    protected void openBanner(MainPageData.BannerData bannerData) {
        // The jump target comes from the banner's page_type and param. With no activity, nothing
        // happens.
        AppBaseJumpInfoBean jumpInfoBean = new AppBaseJumpInfoBean(bannerData.page_type, bannerData.param);
        if (activity != null) {
            new PageJumper(activity).jump(jumpInfoBean);
        }
    }
}
