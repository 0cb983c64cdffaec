// Stand-in for ImageSelector's PreviewActivity: shows the given pictures full screen in a pager,
// starting at the given position, with a "current/total" index; a tap on a picture can close it.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.entry.Image;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends Activity {
    private static final String KEY_IMAGES = "images";
    private static final String KEY_SHOW_INDEX = "show_index";
    private static final String KEY_POSITION = "position";
    private static final String KEY_TAP_TO_CLOSE = "tap_to_close";

    private ArrayList<Image> images;
    private TextView indexView;

    public static void openActivity(Activity activity, ArrayList<Image> images, boolean showIndex, int position, boolean tapToClose) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_SHOW_INDEX, showIndex);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_TAP_TO_CLOSE, tapToClose);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        images = (ArrayList<Image>) intent.getSerializableExtra(KEY_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        final boolean tapToClose = intent.getBooleanExtra(KEY_TAP_TO_CLOSE, false);
        int position = Math.max(0, Math.min(intent.getIntExtra(KEY_POSITION, 0), images.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(PreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Image image = images.get(index);
                if (image.getPath() != null) {
                    if (image.getType() == Image.TYPE_NETWORK) {
                        Glide.with(PreviewActivity.this).load(image.getPath()).into(imageView);
                    } else {
                        Glide.with(PreviewActivity.this).load(new File(image.getPath())).into(imageView);
                    }
                }
                if (tapToClose) {
                    imageView.setOnClickListener(v -> finish());
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indexView.setPadding(pad, pad, pad, pad);
        indexView.setVisibility(intent.getBooleanExtra(KEY_SHOW_INDEX, true) ? View.VISIBLE : View.GONE);
        root.addView(indexView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        setContentView(root);
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int index) {
        indexView.setText(images.isEmpty() ? "0/0" : (index + 1) + "/" + images.size());
    }
}
