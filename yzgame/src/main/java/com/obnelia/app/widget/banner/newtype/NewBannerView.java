/*
 * Banner carousel that wraps an AutoHeightViewPager fed by NewBannerAdapter. setBanners copies the
 * data, starts the pager at a large multiple of the banner count, and starts auto-play when there
 * are two or more banners. Auto-play is a one-shot RxJava timer that moves one page forward on the
 * main thread. When the pager's scroll settles, the listener sees the paused flag and arms a new
 * timer, which forms a loop. A drag cancels the timer until the pager is idle again.
 */
package com.obnelia.app.widget.banner.newtype;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.obnelia.app.core.data.model.MainPageData;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewBannerView extends RelativeLayout {

    public interface OnNewBannerItemClickListener {
        void onItemClick(int position);
    }

    private NewBannerAdapter adapter;

    private List<MainPageData.BannerData> banners;
    AutoHeightViewPager viewPager;

    public OnNewBannerItemClickListener itemClickListener;

    /**
     * Delay in seconds before each automatic page advance. BannerHelper sets it to 10 before
     * setBanners.
     */
    private int intervalSeconds = 10;

    private CompositeDisposable disposables;
    /**
     * Set after the timer fires or a drag starts. At the next idle scroll state, a true value
     * makes the pager re-arm the timer.
     */
    private boolean paused = false;

    public NewBannerView(Context context) {
        this(context, null);
    }


    public void setOnBannerItemClickListener(OnNewBannerItemClickListener l) {
        this.itemClickListener = l;
    }

    public NewBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.common_banner_new, this, true);

        viewPager = findViewById(R.id.layout_banner_viewpager);

    }

    /**
     * A null list leaves everything as it was. An empty list stops auto-play and hides the view.
     */
    public void setBanners(List<? extends MainPageData.BannerData> data) {
        if (data == null) {
            return;
        }
        // Cancels any running timer, so a rebind does not advance the old pager alongside the new
        // one.
        stopAutoPlay();
        if (data.size() == 0) {
            setVisibility(GONE);
            return;
        }
        banners = new ArrayList<>();
        banners.addAll(data);
        int count = banners.size();
        viewPager.clearOnPageChangeListeners();
        // Keeps three pages on each side alive, so nearby items stay measured while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Takes the pager child at position modulo count and copies its measured height
                // into the pager's layout params. This cast only works when the pager sits in a
                // LinearLayout.
                int index = position % count;
                View currentView = viewPager.getChildAt(index);
                if (currentView != null) {
                    int height = currentView.getMeasuredHeight();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                    layoutParams.height = height;
                    viewPager.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Idle after a timer-driven or user scroll: because paused is true, the
                        // next timer is armed. Without that check, a plain idle event would start
                        // a second timer.
                        if (paused) {
                            startAutoPlay();
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // Flags the pause and cancels the pending timer, so an automatic advance
                        // cannot jump in during a drag.
                        pauseAutoPlay();
                        if (disposables != null) {
                            disposables.clear();
                        }
                        break;
                }
            }
        });
        // The count is passed as the adapter's display mode value.
        adapter = new NewBannerAdapter(banners, count);
        viewPager.setAdapter(adapter);
        // Starts deep inside the endless range so that swiping left works at once. With 3 banners,
        // item 300 maps to index 0, the first banner.
        viewPager.setCurrentItem(banners.size() * 100);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(position -> {
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onItemClick(position);
        });
        // A single banner never auto-advances.
        if (banners.size() > 1) {
            startAutoPlay();
        }
    }

    private void startAutoPlay() {
        // A fresh container holds only the new timer, so stopAutoPlay and a drag cancel exactly
        // this pending advance.
        disposables = new CompositeDisposable();
        paused = false;
        // Observable.timer emits once after the delay. Repeats come only from the idle-state
        // listener calling this method again.
        Disposable disposable = Observable.timer(intervalSeconds, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (paused) {
                        return;
                    }
                    // Marks the timer as spent before advancing, so the scroll-idle event that
                    // follows re-arms it.
                    paused = true;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
        );
        disposables.add(disposable);
    }

    public void stopAutoPlay() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    private void pauseAutoPlay() {
        paused = true;
    }

    /**
     * Returns this so calls can be chained, as in
     * setIntervalSeconds(10).prepare().setBanners(...). Takes effect at the next startAutoPlay.
     */
    public NewBannerView setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
        return this;
    }

    /**
     * Returns this unchanged and only serves as a step in the chain.
     */
    public NewBannerView prepare() {
        return this;
    }
}
