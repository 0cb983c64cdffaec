/*
 * Binds a task row with its name, reward, icon and a status button styled by task_status. Taps on
 * that button are passed to the fragment's child-click listener.
 */
package com.garrario.onegametrade.task.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.library.utils.ResCompat;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.task.bean.TaskBean;
import com.garrario.onegametrade.utils.GlideUtils;
import com.garrario.onegametrade.view.round.RoundTextView;

public class TaskAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {
    public TaskAdapter(int layoutResId) {
        super(layoutResId);

        // Registers tv_state so taps on it reach the OnItemChildClickListener set in TaskFragment.
        addChildClickViewIds(R.id.tv_state);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskBean bean) {
        holder.setText(R.id.tv_name, bean.getTask_name())
                .setText(R.id.tv_integral,"积分+"+bean.getReward_integral());
        RoundTextView btnSate = holder.getView(R.id.tv_state);
        ImageView ivImg = holder.getView(R.id.iv_img);

        GlideUtils.loadImg(bean.getTask_icon(), ivImg, R.drawable.ic_place_holder_game);

        // Status 0 gives an outlined "not done" button and 1 a gradient "claim now" button. Any
        // other value gives a filled "done" button.
        if (bean.getTask_status() == 0){
            btnSate.setText("未完成");
            btnSate.setTextColor(ResCompat.getColor(R.color.cFF5C6A));
            btnSate.setBackgroungColor(ResCompat.getColor(R.color.white));
            btnSate.setBorderColor(ResCompat.getColor(R.color.cFF5C6A), 1);
        }else if (bean.getTask_status() == 1){
            btnSate.setText("立即领取");
            btnSate.setTextColor(ResCompat.getColor(R.color.white));
            btnSate.setGraColor(ResCompat.getColor(R.color.cFF6C79), ResCompat.getColor(R.color.cFF3748));
        }else{
            btnSate.setText("已完成");
            btnSate.setTextColor(ResCompat.getColor(R.color.cFF5C6A));
            btnSate.setBackgroungColor(ResCompat.getColor(R.color.cFFE7E9));
        }
        // Hides the divider on the last row only, for example at position 4 of 5 items. It is set
        // back to visible otherwise because row views are reused.
        if (holder.getLayoutPosition() == getData().size()-1){
            holder.getView(R.id.line).setVisibility(View.INVISIBLE);
        }else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }
}
