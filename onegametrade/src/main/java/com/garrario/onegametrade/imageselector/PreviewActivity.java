/*
 * Shows a swipeable full-screen gallery of Image items. openActivity packs the list and options
 * into intent extras, and onCreate reads them back under the same keys. A ViewPager adapter builds
 * one ImageView per page and loads it with Glide, from a url or a local file. A page-change
 * listener keeps the "n/total" indicator in step with the visible page.
 */
package com.garrario.onegametrade.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.garrario.onegametrade.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen picture preview: swipe between the pictures, "n/total" at the top.
 */
public class PreviewActivity extends AppCompatActivity {
    /**
     * Extra keys shared by openActivity and onCreate; renaming one breaks the hand-off between
     * them.
     */
    private static final String IMAGES = "images";
    private static final String IS_HIGH = "isHigh";
    private static final String POSITION = "position";
    private static final String IS_TAP_FINISH = "isTapFinish";

    private ArrayList<Image> images;
    private TextView tvIndicator;

    /**
     * @param isHigh      show each picture's high_path when it has one
     * @param position    picture shown first
     * @param isTapFinish a tap on a picture closes the preview
     */
    public static void openActivity(Activity activity, ArrayList<Image> images, boolean isHigh, int position, boolean isTapFinish) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(IMAGES, images);
        intent.putExtra(IS_HIGH, isHigh);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_TAP_FINISH, isTapFinish);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // A missing extra leaves images null. It becomes an empty list, so the pager shows no
        // pages and the indicator stays blank.
        images = (ArrayList<Image>) getIntent().getSerializableExtra(IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        boolean isHigh = getIntent().getBooleanExtra(IS_HIGH, false);
        boolean isTapFinish = getIntent().getBooleanExtra(IS_TAP_FINISH, false);
        tvIndicator = findViewById(R.id.tv_indicator);
        ViewPager viewPager = findViewById(R.id.vp_image);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(PreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Image image = images.get(position);
                // high_path wins only when isHigh is set and high_path is non-empty; otherwise
                // path is used.
                String path = isHigh && !TextUtils.isEmpty(image.getHigh_path()) ? image.getHigh_path() : image.getPath();
                // Type 1 passes the string to Glide as is. Any other type is read as a file path
                // and wrapped in a file Uri; a null path leaves the page blank.
                if (image.getType() == 1) {
                    Glide.with(PreviewActivity.this).load(path).into(imageView);
                } else if (path != null) {
                    Glide.with(PreviewActivity.this).load(Uri.fromFile(new File(path))).into(imageView);
                }
                if (isTapFinish) {
                    imageView.setOnClickListener(v -> finish());
                }
                // The view returned here is the page key, so isViewFromObject can compare by
                // identity and destroyItem can remove this same view.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // A position outside 0..size-1 is ignored and the pager stays on the first page.
        int position = getIntent().getIntExtra(POSITION, 0);
        if (position >= 0 && position < images.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Sets the text for the starting page, which also covers the unchanged first page and an
        // ignored position.
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Position is zero-based, so index 2 of 5 pictures shows "3/5".
        tvIndicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
