/*
 * Builds the card views for the home page's trade-item rows: a data-less picture card plus
 * new-user, special-price and hot cards. Each card method inflates its own layout and fills the
 * image, type badge, name and price text from a TradeItem. It then forwards taps to an
 * OnTradeItemClickListener along with that item. The factory keeps no state, so a single instance
 * can build any number of cards. The price text is chosen first by item.type and then by whether a
 * secondary point field is zero.
 */
package com.obnelia.app.core.view.main.home;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelia.app.core.config.ItemTypeConfig;
import com.obnelia.app.core.data.model.TradeItem;
import com.obnelia.app.glide.GlideHelper;
import com.obnelia.yzgame.R;

public class TradeItemViewFactory {

    /**
     * Receives the tapped item, or null when the tap came from the card built by createNewPicItem.
     */
    public interface OnTradeItemClickListener {
        void onItemClick(TradeItem item);
    }

    /**
     * Inflates a fixed picture card that has no item behind it. Its taps report null so that the
     * listener can tell them apart from real items.
     */
    public View createNewPicItem(Activity activity, OnTradeItemClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_item_new_pic, null, false);
        view.setOnClickListener(v -> {
                    listener.onItemClick(null);
                }
        );
        return view;
    }

    public View createNewItem(Activity activity, TradeItem item, OnTradeItemClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_item_new, null, false);

        ImageView pic = view.findViewById(R.id.pic);
        TextView type = view.findViewById(R.id.type);
        TextView name = view.findViewById(R.id.name);

        TextView point = view.findViewById(R.id.point);
        TextView over = view.findViewById(R.id.over);

        GlideHelper.loadRoundedImage(activity, item.pic, pic, R.drawable.ic_place_holder);

        // item.type indexes both ItemTypeConfig arrays, so it must be a valid index for each of
        // them, or an ArrayIndexOutOfBoundsException is thrown while the card is being built.
        type.setText(ItemTypeConfig.typeNamesShort[item.type]);
        type.setBackgroundResource(ItemTypeConfig.typeIconRes[item.type]);

        name.setText(item.name);

        // Type 2 shows a fixed cash price and skips points entirely. Otherwise a non-zero newPoint
        // (the original price) is struck through in over, next to the price point; for example
        // point 100 and newPoint 300 show "100积分" and a struck "300积分".
        if (item.type == 2) {
            point.setText("0.01元");
            over.setVisibility(View.GONE);
        } else if (item.newPoint != 0) {
            point.setText(item.point + "积分");
            over.setText(item.newPoint + "积分");
            // The OR keeps the paint's existing flags and adds the strike-through on top of them.
            over.getPaint().setFlags(over.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            point.setText(item.point + "积分");
            over.setVisibility(View.GONE);
        }
        view.setOnClickListener(v -> {
            listener.onItemClick(item);
        });
        return view;
    }


    /**
     * Binds the same fields as createNewItem, but compares orgPoint rather than newPoint, and the
     * roles are swapped. A non-zero orgPoint becomes the shown price and point is struck through.
     * For example, orgPoint 80 and point 120 show "80积分" with "120积分" struck.
     */
    public View createSpItem(Activity activity, TradeItem item, OnTradeItemClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_item_sp, null, false);
        ImageView pic = view.findViewById(R.id.pic);
        TextView type = view.findViewById(R.id.type);
        TextView name = view.findViewById(R.id.name);
        TextView point = view.findViewById(R.id.point);
        TextView over = view.findViewById(R.id.over);
        GlideHelper.loadRoundedImage(activity, item.pic, pic, R.drawable.ic_place_holder);
        type.setText(ItemTypeConfig.typeNamesShort[item.type]);
        type.setBackgroundResource(ItemTypeConfig.typeIconRes[item.type]);

        name.setText(item.name);
        if (item.type == 2) {
            point.setText("0.01元");
            over.setVisibility(View.GONE);
        } else if (item.orgPoint != 0) {
            point.setText(item.orgPoint + "积分");
            over.setText(item.point + "积分");
            over.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            point.setText(item.point + "积分");
            over.setVisibility(View.GONE);
        }
        view.setOnClickListener(v -> {
            listener.onItemClick(item);
        });
        return view;
    }


    /**
     * Uses the same binding and price rules as createSpItem; only the inflated layout,
     * main_item_hot, is different.
     */
    public View createHotItem(Activity activity, TradeItem item, OnTradeItemClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_item_hot, null, false);
        ImageView pic = view.findViewById(R.id.pic);
        TextView type = view.findViewById(R.id.type);
        TextView name = view.findViewById(R.id.name);
        TextView point = view.findViewById(R.id.point);
        TextView over = view.findViewById(R.id.over);
        GlideHelper.loadRoundedImage(activity, item.pic, pic, R.drawable.ic_place_holder);
        type.setText(ItemTypeConfig.typeNamesShort[item.type]);
        type.setBackgroundResource(ItemTypeConfig.typeIconRes[item.type]);

        name.setText(item.name);
        if (item.type == 2) {
            point.setText("0.01元");
            over.setVisibility(View.GONE);
        } else if (item.orgPoint != 0) {
            point.setText(item.orgPoint + "积分");
            over.setText(item.point + "积分");
            over.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            point.setText(item.point + "积分");
            over.setVisibility(View.GONE);
        }
        view.setOnClickListener(v -> {
            listener.onItemClick(item);
        });
        return view;
    }
}
