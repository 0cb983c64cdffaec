/*
 * Binds a list of Goods into the rows of a RecyclerView. onCreateViewHolder inflates
 * goods_common_item, and GoodsViewHolder looks up its views once. onBindViewHolder then fills
 * those views from the Goods at each position and starts the image load. The showPoints flag,
 * fixed at construction, decides whether the two-price layout is managed at all. Taps come back
 * through OnItemClickListener as an adapter position, and the caller resolves the Goods from its
 * own list, which the adapter holds by reference.
 */
package com.obnelia.app.core.view.goods.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.core.config.ItemTypeConfig;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.glide.GlideHelper;
import com.obnelia.app.widget.tag.TagText;
import com.obnelia.yzgame.R;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {

    /**
     * Receives the adapter position of a tapped row, taken at tap time, so it can be
     * RecyclerView.NO_POSITION while the row is being removed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Shared with the caller, and getItemCount reads its size on every call, so the caller must
     * follow any change to it with a notify call.
     */
    private List<Goods> goodsList;
    private OnItemClickListener listener;
    private boolean showPoints;
    private Activity activity;

    public GoodsAdapter(Activity context, List<Goods> goodsList, OnItemClickListener onItemClickListener, boolean showPoints){
        this.goodsList = goodsList;
        this.showPoints = showPoints;
        activity = context;
        listener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        Goods goods = goodsList.get(position);
        // goods.type indexes both ItemTypeConfig arrays, so it must lie within their bounds or
        // binding throws.
        goodsViewHolder.nameTagView.setTagText(ItemTypeConfig.typeColorRes[goods.type], ItemTypeConfig.typeNamesShort[goods.type], goods.title);
        goodsViewHolder.platView.setText(goods.plat);
        goodsViewHolder.gameNameView.setText(goods.gamename);
        goodsViewHolder.serverView.setText(goods.servername);

        // Only ITEM goods show the fixed money price. Every other type shows its points cost, e.g.
        // need_integral 80 gives "80积分".
        if(goods.type!=Goods.ITEM){
            goodsViewHolder.integralView.setText(goods.need_integral + "积分");
        }else{
            goodsViewHolder.integralView.setText("0.01元");
        }

        // When showPoints is false, neither newLayout nor integralView has its visibility set
        // here, so both keep what the layout or an earlier bind left.
        if (showPoints) {
            // A newPoint of 0 means no second figure, and only the plain points label shows.
            // Otherwise, with need_integral 80 and newPoint 100, the row shows "80积分" beside a
            // struck-through "100积分" and hides integralView.
            if (goods.newPoint == 0) {
                goodsViewHolder.newLayout.setVisibility(View.GONE);
                goodsViewHolder.integralView.setVisibility(View.VISIBLE);
            } else {
                goodsViewHolder.newLayout.setVisibility(View.VISIBLE);
                // newPoint is the original price (original_integral): it is struck through beside
                // the price need_integral, as on the goods detail page.
                goodsViewHolder.newPointView.setText(goods.need_integral + "积分");
                goodsViewHolder.oldPointView.setText(goods.newPoint+ "积分");
                // The flag is OR-ed into the current paint flags, so other flags are kept and
                // setting it again on a recycled row changes nothing.
                goodsViewHolder.oldPointView.getPaint().setFlags(goodsViewHolder.oldPointView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线
                goodsViewHolder.integralView.setVisibility(View.GONE);
            }
        }

        // The placeholder stays in picView until the image at goods.pic has loaded.
        GlideHelper.loadRoundedImage(activity,
                goods.pic,
                goodsViewHolder.picView,
                R.drawable.ic_place_holder);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row params generated by the parent. These
        // are then replaced so each row spans the full width and wraps its height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_common_item, parent, false);
        v.setLayoutParams(lp);
        return new GoodsViewHolder(v);
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        public TagText nameTagView;
        public ImageView picView;
        public TextView platView;
        public TextView serverView;
        public TextView gameNameView;
        public TextView newPointView;
        public TextView oldPointView;
        public TextView integralView;
        public View newLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            nameTagView = itemView.findViewById(R.id.name);
            picView = itemView.findViewById(R.id.pic);
            newLayout = itemView.findViewById(R.id.new_layout);
            newPointView = itemView.findViewById(R.id.point2);
            oldPointView = itemView.findViewById(R.id.over2);
            platView = itemView.findViewById(R.id.game_app);
            serverView = itemView.findViewById(R.id.game_sever);
            gameNameView = itemView.findViewById(R.id.game_name);
            integralView = itemView.findViewById(R.id.point);


            // listener is read at click time, and a null listener makes taps do nothing.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            });

        }
    }


}
