/*
 * Pager adapter that shows one rounded image per URL, built fresh for each page. Each page
 * forwards its click position to a listener set by BannerView. The page count is exactly the URL
 * count, so there is no looping.
 */
package com.obnelia.app.widget.banner;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.obnelia.app.glide.GlideHelper;
import com.obnelia.yzgame.R;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<String> urls;

    private OnPageItemClickListener itemClickListener;


    BannerAdapter(List<ImageView> imageViews, List<String> urls) {
        this.urls = urls;
    }

    void setOnItemClickListener(OnPageItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removal errors, such as an object that is not a View, are printed and ignored, so the
        // pager keeps running.
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Reads the list passed in at construction, so later changes to that list change the
        // count.
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        String url = urls.get(position);
        ViewParent viewParent = imageView.getParent();
        if (viewParent != null) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(imageView);
        }
        // The lambda captures this page's position, so the listener gets a 0-based index into
        // urls. If no listener is set, clicks do nothing.
        imageView.setOnClickListener(v -> {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(position);
            }
        });
        // The placeholder drawable shows until Glide finishes loading, and also stays if the load
        // fails.
        GlideHelper.loadRoundedImage(imageView.getContext(), url, imageView, R.drawable.ic_place_holder);
        container.addView(imageView);
        // The pager matches this returned view against its pages through isViewFromObject, which
        // requires the very same instance.
        return imageView;
    }

    interface OnPageItemClickListener {
        void onItemClick(int position);
    }
}
