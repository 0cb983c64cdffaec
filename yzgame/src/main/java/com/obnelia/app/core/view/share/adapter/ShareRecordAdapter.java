/*
 * Binds the recent share records on ShareMainFragment, one row per entry showing the points earned
 * and when they were earned. It is a plain RecyclerView.Adapter that ShareMainFragment creates
 * anew on each refresh with the response's day list, which it stores by reference.
 */
package com.obnelia.app.core.view.share.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.core.data.model.ShareRecordDay;
import com.obnelia.app.utils.DateUtils;
import com.obnelia.yzgame.R;

import java.util.List;

/**
 * 近期分享记录
 */
public class ShareRecordAdapter extends RecyclerView.Adapter {

    private List<ShareRecordDay> records;

    public ShareRecordAdapter(List<ShareRecordDay> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ShareRecordDay record = records.get(i);

        ShareRecordViewHolder shareRecordViewHolder = (ShareRecordViewHolder) viewHolder;

        shareRecordViewHolder.pointText.setText("通过好友点击获得" + record.point + "积分");
        // time is read as seconds and multiplied by 1000L to get milliseconds. The L makes the
        // product a long, because e.g. 1,600,000,000 seconds gives 1,600,000,000,000 ms, far past
        // the int range.
        shareRecordViewHolder.timeText.setText(DateUtils.formatDate(record.time * 1000L, "yyyy-MM-dd HH:mm"));


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_item_record, viewGroup, false);
        // Forces full-width, wrap-height LinearLayout params on every row.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ShareRecordAdapter.ShareRecordViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A single type for all positions, so the cast in onBindViewHolder always meets a
        // ShareRecordViewHolder.
        return 10001;
    }

    class ShareRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;

        public TextView pointText;


        public ShareRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            // Points text goes to the view with id point and the formatted time to time.
            pointText = itemView.findViewById(R.id.point);
            timeText = itemView.findViewById(R.id.time);
        }

    }

}
