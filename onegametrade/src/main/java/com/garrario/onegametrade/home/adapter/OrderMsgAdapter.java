/*
 * Binds OrderMsgBean entries into rows showing title, content, formatted log time and game name.
 * It also registers two child views as clickable so the list's owner can react to them.
 */
package com.garrario.onegametrade.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.home.bean.OrderMsgBean;
import com.garrario.onegametrade.utils.TimeUtils;

/**
 * 订单日志列表 adapter
 */
public class OrderMsgAdapter extends BaseQuickAdapter<OrderMsgBean, BaseViewHolder> {

    public OrderMsgAdapter(int layoutResId) {
        super(layoutResId);
        // Registering these ids makes the library deliver taps on copy_url and details to the
        // adapter's child-click listener.
        addChildClickViewIds(R.id.copy_url,R.id.details);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMsgBean t) {
        // getLogtime must be a numeric string, or Long.parseLong throws. A null remark shows an
        // empty game name instead of failing.
        helper.setText(R.id.tv_msgtitle,t.getMsgtitle())
                .setText(R.id.tv_msgcontent,t.getMsgcontent())
                .setText(R.id.tv_logtime, TimeUtils.getDateToString(Long.parseLong(t.getLogtime()),"yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.tv_game_name,t.getRemark() == null?"":t.getRemark().getGamename());
    }
}
