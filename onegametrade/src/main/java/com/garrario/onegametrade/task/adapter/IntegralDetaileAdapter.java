/*
 * Binds one points-history row: the formatted time, the remark and the amount, with a plus sign
 * added for gains.
 */
package com.garrario.onegametrade.task.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.task.bean.IntegralDetaileBean;
import com.garrario.onegametrade.utils.TimeUtils;

public class IntegralDetaileAdapter extends BaseQuickAdapter<IntegralDetaileBean, BaseViewHolder> {

    public IntegralDetaileAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IntegralDetaileBean bean) {
        // add_time must be a numeric string; a non-numeric value makes Long.parseLong throw.
        holder.setText(R.id.tv_time, TimeUtils.getDateToString(Long.parseLong(bean.getAdd_time()),"yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.tv_remark, bean.getRemark());
        // Only positive amounts get a plus sign, for example "5" shows as "+5", while "-3" and "0"
        // show unchanged.
        if (Double.parseDouble(bean.getAmount()) > 0){
            holder.setText(R.id.amount, "+"+bean.getAmount());
        }else {
            holder.setText(R.id.amount, bean.getAmount());
        }
    }
}
