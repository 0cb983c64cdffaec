/*
 * Shows a list of TradeItem in a RecyclerView and picks one of two row layouts from each item's
 * tp_type. A tp_type of 1 gets an image-only ad row, and every other value gets a goods row with
 * picture, tagged title, game name, price and label. Both holders send taps to onItemClick, which
 * may open the goods detail screen and then passes the item's page_type and param to PageJumper.
 * The list is held by reference, so the caller's changes appear only after the adapter is
 * notified.
 */
package com.obnelia.app.core.view.main.trade.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.core.config.ItemTypeConfig;
import com.obnelia.app.core.data.model.TradeItem;
import com.obnelia.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.obnelia.app.core.PageJumper;
import com.obnelia.app.core.view.FragmentHolderActivity;
import com.obnelia.app.core.view.goods.GoodsDetailFragment;
import com.obnelia.app.glide.GlideHelper;
import com.obnelia.app.widget.tag.TagText;
import com.obnelia.yzgame.R;

import java.util.List;

/**
 * 项目: yzgame_android
 * 包名: com.obnelia.app.core.view.main.trade.adapter
 *
 * 功能描述: 商品列表adapter
 **/

public class TradeListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is stored, not copied; if it is null, getItemCount throws.
     */
    private List<TradeItem> items;
    private Activity activity;


    public TradeListAdapter(Activity activity, List<TradeItem> gameItems) {
        this.items = gameItems;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's tp_type, so onCreateViewHolder and onBindViewHolder must
        // test it the same way (1 against anything else) for the holder casts to match.
        return items.get(position).tp_type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TradeItem item = items.get(i);
        if (getItemViewType(i) != 1){
            GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
            holder.bind(item);
        }else{
            AdViewHolder holder = (AdViewHolder) viewHolder;
            holder.bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // For example, tp_type 0 or 2 both inflate main_item_list_common, and only 1 inflates
        // item_game_set_ad.
        if (type != 1) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_item_list_common, viewGroup, false);
            rootView.setLayoutParams(params);
            viewHolder = new GoodsViewHolder(rootView);
        }else{
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_game_set_ad, viewGroup, false);
            rootView.setLayoutParams(params);
            viewHolder = new AdViewHolder(rootView);
        }
        return viewHolder;
    }

    protected void onItemClick(TradeItem item) {
        // Items of type 0 open GoodsDetailFragment with their tid; after that, every item, type 0
        // included, is also passed to PageJumper when activity is non-null.
        if (item.tp_type == 0) {
            FragmentHolderActivity.start(activity, GoodsDetailFragment.newInstance(item.tid));
        }

        AppBaseJumpInfoBean param = new AppBaseJumpInfoBean(item.page_type, item.param);
        if (activity != null) {
            new PageJumper(activity).jump(param);
        }
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TagText tagText;
        private TextView nameView, pointView, tagView;
        public View itemRoot;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            picView = itemView.findViewById(R.id.pic);
            tagText = itemView.findViewById(R.id.name);
            nameView = itemView.findViewById(R.id.game_name);
            pointView = itemView.findViewById(R.id.point);
            tagView = itemView.findViewById(R.id.tag);
        }

        public void bind(TradeItem item) {
            GlideHelper.loadRoundedImage(activity, item.pic, picView, R.drawable.ic_place_holder);

            // item.type indexes both ItemTypeConfig arrays, so it must be within their bounds or
            // binding throws ArrayIndexOutOfBoundsException.
            tagText.setTag(ItemTypeConfig.typeColorRes[item.type],
                    ItemTypeConfig.typeNamesShort[item.type],
                    item.name);

            nameView.setText(item.gameName);
            // Type 2 items show a fixed price and a subsidy label in place of points; an item of
            // another type with point 500 shows "500积分".
            if (item.type == 2){
                pointView.setText("0.01元");
                tagView.setText("官方补贴");
            }else{
                pointView.setText(item.point + "积分");
                tagView.setText("即领即到");
            }

            // Set again on each bind, replacing the listener of a recycled row so a tap acts on
            // the item now bound to it.
            itemRoot.setOnClickListener(v -> {
                onItemClick(item);
            });
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder{
        private ImageView adPicView;

        public View itemRoot;
        public AdViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            adPicView = itemView.findViewById(R.id.ad_pic);
        }

        public void bind(TradeItem item) {

            GlideHelper.loadRoundedImage(activity, item.pic,
                    adPicView, R.drawable.ic_place_holder);

            // As with the goods row, the listener is replaced on each bind so a recycled ad row
            // opens its current item.
            itemRoot.setOnClickListener(v -> {
                onItemClick(item);
            });
        }
    }

}
