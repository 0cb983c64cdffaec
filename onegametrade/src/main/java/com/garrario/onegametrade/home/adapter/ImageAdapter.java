/*
 * Banner adapter that shows each HomeBean.SliderListDTO as one full-size, center-cropped
 * ImageView. The image is built in code rather than inflated from a layout, and its picture comes
 * from getPic on each bind.
 */
package com.garrario.onegametrade.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrario.onegametrade.R;
import com.garrario.onegametrade.home.bean.HomeBean;
import com.garrario.onegametrade.utils.GlideUtils;

import java.util.List;

public class ImageAdapter extends com.youth.banner.adapter.BannerAdapter<HomeBean.SliderListDTO, ImageAdapter.ViewHolder> {
    public ImageAdapter(List<HomeBean.SliderListDTO> mData) {
        super(mData);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same plain ImageView, so viewType is ignored.
        ImageView imageView = new ImageView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindView(ViewHolder holder, HomeBean.SliderListDTO data, int position, int size) {
        // Loads the slide picture with the generic placeholder and passes 15 as the last argument.
        GlideUtils.loadCirleImg(data.getPic(),holder.img,R.drawable.ic_place_holder,15);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public ViewHolder(View view) {
            super(view);
            // The cast holds because onCreateHolder always makes the root view an ImageView.
            this.img = (ImageView) view;
        }
    }
}
