/*
 * Shows a list of PointRecord entries as one user_point_item row each. Each row holds the record's
 * remark as its title, its amount, and its add time formatted as a date and time string. Rows are
 * built in onCreateViewHolder and filled by PointViewHolder.bind.
 */
package com.obnelia.app.core.view.user.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.core.data.model.PointRecord;
import com.obnelia.app.utils.DateUtils;
import com.obnelia.yzgame.R;

import java.util.List;

public class PointRecordAdapter extends RecyclerView.Adapter {

    /**
     * Kept exactly as passed in; the adapter reads its size and items from this list directly.
     */
    private List<PointRecord> records;


    public PointRecordAdapter(List<PointRecord> records) {
        this.records = records;

    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PointRecord record = records.get(position);
        ((PointViewHolder)holder).bind(record);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_point_item, parent, false);
        view.setLayoutParams(params);
        return new PointViewHolder(view);
    }

    class PointViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView point;
        private TextView time;

        public PointViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            point = itemView.findViewById(R.id.point);
            time = itemView.findViewById(R.id.time);
        }

        public void bind(PointRecord pointRecord) {
            title.setText(pointRecord.remark);
            point.setText(pointRecord.amount);
            // add_time is treated as seconds and multiplied by 1000L, which turns it into
            // milliseconds held in a long. For example, 100,000,000 seconds becomes
            // 100,000,000,000 ms, which is past the largest int value.
            time.setText(DateUtils.formatDate(pointRecord.add_time * 1000L, "yyyy-MM-dd HH:mm:ss"));
        }
    }
}
