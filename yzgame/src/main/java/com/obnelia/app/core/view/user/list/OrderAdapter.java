/*
 * Binds a list of OrderInfo items to cards inflated from item_view_goods for a CustomRecyclerView.
 * Each bind maps the order's type and status codes to labels and colours through the
 * ItemTypeConfig lookup tables, and loads the picture through GlideHelper. When an
 * OrderActionListener is supplied, the card shows an action row whose buttons depend on whether
 * the order is waiting for payment, and each button reports the order id back. With no listener,
 * the action row and the status text are hidden. A tap on the card as a whole goes to
 * itemClickListener with the adapter position.
 */
package com.obnelia.app.core.view.user.list;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.core.config.ItemTypeConfig;
import com.obnelia.app.core.data.model.OrderInfo;
import com.obnelia.app.glide.GlideHelper;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.app.widget.tag.TagText;
import com.obnelia.yzgame.R;

import java.util.List;

public class OrderAdapter extends CustomRecyclerView.CustomRecyclerAdapter {

    /**
     * Kept exactly as passed in; the adapter reads its size and items from this list directly.
     */
    private List<OrderInfo> orders;
    private Activity activity;

    /**
     * Callbacks for the per-order buttons; each one receives the OrderInfo.id of the bound order.
     */
    public interface OrderActionListener {

        void onDetail(String orderId);

        void onCancel(String orderId);

        void onPay(String orderId);
    }

    private OrderActionListener listener;


    public OrderAdapter(Activity activity, List<OrderInfo> orders, OrderActionListener actionListener) {
        this.orders = orders;
        this.activity = activity;
        this.listener = actionListener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderInfo order = orders.get(position);
        final OrderViewHolder vh = (OrderViewHolder) holder;
        vh.name.setTagText(ItemTypeConfig.typeColorRes[order.type], ItemTypeConfig.typeNamesShort[order.type], order.name);
        vh.status.setText(ItemTypeConfig.statusNames[order.status]);
        vh.gameName.setText(order.gameName);
        // Orders of type 2 show a fixed "0.01元" price instead of a point cost. Every other type
        // shows its point value followed by "积分".
        if (order.type != 2) {
            vh.point.setText(order.point + "积分");
        } else {
            vh.point.setText("0.01元");
        }
        vh.type.setText(ItemTypeConfig.typeNamesLong[order.type]);

        GlideHelper.loadRoundedImage(activity, order.pic, vh.pic, R.drawable.ic_place_holder);

        // Without a listener, the status text set above is cleared again and the action row is
        // hidden. The divider is set to INVISIBLE, so it still takes up its space.
        if (listener == null) {
            vh.status.setText("");
            vh.line.setVisibility(View.INVISIBLE);
            vh.actionLayout.setVisibility(View.GONE);
        } else {
            vh.status.setText(ItemTypeConfig.statusNames[order.status]);
            vh.line.setVisibility(View.VISIBLE);
            vh.actionLayout.setVisibility(View.VISIBLE);
            // Holders are recycled, so the listeners are set again on every bind. Each lambda
            // captures the order of this bind, so a tap reports the current item's id. Orders not
            // in WAIT_PAY get only the detail button, while WAIT_PAY orders get the cancel and pay
            // buttons instead.
            if (order.status != OrderInfo.WAIT_PAY) {
                vh.detailButton.setVisibility(View.VISIBLE);
                vh.cancelButton.setVisibility(View.GONE);
                vh.payButton.setVisibility(View.GONE);
                vh.detailButton.setOnClickListener((v) -> {
                    listener.onDetail(order.id);
                });
            } else {
                vh.detailButton.setVisibility(View.GONE);
                vh.cancelButton.setVisibility(View.VISIBLE);
                vh.payButton.setVisibility(View.VISIBLE);
                vh.cancelButton.setOnClickListener((v) -> {
                    listener.onCancel(order.id);
                });
                vh.payButton.setOnClickListener((v) -> {
                    listener.onPay(order.id);
                });
            }
        }

        vh.gameApp.setText(order.game_app);
        vh.gameServer.setText(order.game_server);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The inflated view's layout params are replaced with LinearLayout params that use full
        // width and wrapped height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_goods, parent, false);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new OrderViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return 10001;
    }

    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView pic;
        public TextView type;
        public TagText name;
        public TextView status;
        public TextView gameApp;
        public TextView gameServer;
        public TextView gameName;
        public TextView point;
        public TextView detailButton;
        public TextView cancelButton;
        public TextView payButton;
        public View actionLayout;
        public View line;

        public OrderViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.pic);
            type = itemView.findViewById(R.id.type);
            status = itemView.findViewById(R.id.status);
            name = itemView.findViewById(R.id.name);
            gameApp = itemView.findViewById(R.id.game_app);
            gameServer = itemView.findViewById(R.id.game_sever);
            gameName = itemView.findViewById(R.id.game_name);
            point = itemView.findViewById(R.id.point);
            detailButton = itemView.findViewById(R.id.action_detail);
            cancelButton = itemView.findViewById(R.id.action_cancel);
            payButton = itemView.findViewById(R.id.action_pay);
            actionLayout = itemView.findViewById(R.id.action_layout);
            line = itemView.findViewById(R.id.line);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap on the whole card is forwarded only when itemClickListener has been set.
            // getAdapterPosition can return RecyclerView.NO_POSITION if the item was just removed.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
