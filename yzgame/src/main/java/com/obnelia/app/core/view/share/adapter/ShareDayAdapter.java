/*
 * Binds per-day share summaries to the rows of the history list. Each row shows the points
 * collected that day, how many friends helped and the day text. It plugs into CustomRecyclerView
 * through that adapter's item hooks, and every position uses one view type. The list is stored by
 * reference, so ShareListFragment can append to it and call notifyDataSetChanged.
 */
package com.obnelia.app.core.view.share.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.core.data.model.ShareRecordDay;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.yzgame.R;

import java.util.List;

/**
 * 按天汇总的分享记录
 */
public class ShareDayAdapter extends CustomRecyclerView.CustomRecyclerAdapter {

    private List<ShareRecordDay> days;

    public ShareDayAdapter(Activity activity, List<ShareRecordDay> days) {
        this.days = days;
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Example: a day with total 30 and num 3 shows 共领取30积分 and 3位好友助力, plus daytime as given.
        ShareRecordDay day = days.get(i);
        ShareDayViewHolder holder = (ShareDayViewHolder) viewHolder;
        holder.totalText.setText("共领取" + day.total + "积分");
        holder.countText.setText(day.num + "位好友助力");
        holder.dateText.setText(day.daytime);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_record_day, viewGroup, false);
        // Replaces the inflated layout params with full-width, wrap-height LinearLayout params,
        // whatever params the inflater produced.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ShareDayViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, so the cast in onBindItemHolder always meets a
        // ShareDayViewHolder.
        return 10001;
    }

    class ShareDayViewHolder extends RecyclerView.ViewHolder {

        public TextView countText;

        public TextView totalText;

        public TextView dateText;

        public ShareDayViewHolder(@NonNull View itemView) {
            super(itemView);
            // The total is written to the view with id point, the date to time and the friend
            // count to num.
            totalText = itemView.findViewById(R.id.point);
            dateText = itemView.findViewById(R.id.time);
            countText = itemView.findViewById(R.id.num);
        }

    }

}
