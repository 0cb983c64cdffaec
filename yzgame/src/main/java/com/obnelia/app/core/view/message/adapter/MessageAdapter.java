/*
 * Turns a list of Message into rows of a single view type, each showing title, content and a
 * formatted time. Taps on a row's download or order view go to the OrderActionListener with that
 * message's downUrl or orderId, and the owner decides what to do. The list is held by reference,
 * so appended items appear after notifyDataSetChanged.
 */
package com.obnelia.app.core.view.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.core.data.model.Message;
import com.obnelia.app.utils.DateUtils;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.yzgame.R;

import java.util.List;

/**
 * 项目: yzgame_android
 * 包名: com.obnelia.app.core.view.message.adapter
 *
 * 功能描述: 消息通知listview适配器
 **/

public class MessageAdapter extends CustomRecyclerView.CustomRecyclerAdapter {

    private List<Message> messages;
    private OrderActionListener listener;

    public MessageAdapter(List<Message> messages, OrderActionListener listener) {
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder customVh, int position) {
        Message item = messages.get(position);

        MessageViewHolder vh = (MessageViewHolder) customVh;

        vh.contentView.setText(item.content);
        vh.titleView.setText(item.title);
        // time is in seconds; the 1000L factor makes the product a long in milliseconds, so 90
        // becomes 90000 and large values do not overflow int.
        vh.timeView.setText(DateUtils.format(item.time * 1000L, "yyyy-MM-dd HH:mm:ss"));

        // Both listeners are set on every bind, so a recycled row always acts on the message now
        // bound to it.
        vh.downloadView.setOnClickListener(v -> {
            listener.onDownload(item.downUrl);
        });

        vh.orderView.setOnClickListener(v -> {
            listener.onOrderClick(item.orderId);
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_function, parent, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);

        return new MessageViewHolder(rootView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row returns the same constant type, so onCreateItemViewHolder needs no type check.
        return 10001;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView,timeView,contentView;
        public View downloadView,orderView;

        public MessageViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.type_title);
            timeView = itemView.findViewById(R.id.time);
            contentView = itemView.findViewById(R.id.msg);
            downloadView = itemView.findViewById(R.id.down);
            orderView = itemView.findViewById(R.id.order);
        }

    }

    public interface OrderActionListener {
        void onOrderClick(String orderId);

        void onDownload(String url);
    }

}
