/*
 * Relative layout that holds a ViewPager of URL images plus a caption reading "n/total".
 * setImageUrls copies the URLs, builds a fresh BannerAdapter, and resets the caption to page one.
 * A page-change listener keeps currentPage and the caption in step, and both image taps and
 * caption taps report a position to the same itemClickListener.
 */
package com.obnelia.app.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private List<ImageView> imageViews;


    ViewPager viewPager;
    LinearLayout pointsGroup;
    public OnBannerItemClickListener itemClickListener;

    TextView numberText;

    /**
     * Tracks the selected page so that a caption tap reports the image the user is looking at.
     */
    private int currentPage;

    public BannerView(Context context) {
        this(context, null);
    }


    public void setOnBannerItemClickListener(OnBannerItemClickListener l) {
        this.itemClickListener = l;
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null list leaves the view unchanged. An empty list hides it.
     */
    public void setImageUrls(List<String> urls) {
        if (urls == null) {
            return;
        }
        if (urls.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Copying means later changes to the caller's list do not change the pager's page count.
        List<String> mUrls = new ArrayList<>();
        mUrls.addAll(urls);
        int count = mUrls.size();
        // Clearing first keeps repeated calls from stacking listeners that would update the
        // caption more than once.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Pager positions are 0-based, so with 4 images, position 2 shows "(3/4)". The
                // count is fixed when this method is called.
                numberText.setText("点击查看大图(" + (position + 1) + "/" + count + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        BannerAdapter adapter = new BannerAdapter(imageViews, mUrls);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(position -> {
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onItemClick(position);
        });
        // Page indicator dots only make sense with two or more images.
        if (mUrls.size() > 1) {
            pointsGroup.setVisibility(VISIBLE);
        } else {
            pointsGroup.setVisibility(GONE);
        }
        // Resets to the first page because the new adapter starts there, and no page-selected
        // event fires for it.
        currentPage = 0;
        numberText.setText("点击查看大图(1/" + count + ")");
        numberText.setOnClickListener(view -> {
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onItemClick(currentPage);
        });
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.common_banner, this, true);

        imageViews = new ArrayList<>();
        viewPager = findViewById(R.id.layout_banner_viewpager);
        pointsGroup = findViewById(R.id.layout_banner_points_group);
        numberText = findViewById(R.id.num);
    }

}
