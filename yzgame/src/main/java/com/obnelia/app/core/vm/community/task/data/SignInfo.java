/*
 * Holds a sign-in reward of points plus a coupon, and turns a coupon's amount condition into
 * display text.
 */
package com.obnelia.app.core.vm.community.task.data;

import android.text.TextUtils;

public class SignInfo {
    public int integral; //int	任务奖励  x 积分
    public Ticket code_info;

    public class Ticket {
        public String coupon_name;     //string	券名称
        public String cdt;             //string	券条件

    }


    /**
     * Only an empty amount or the exact text "0.00" counts as no minimum; "0" or "50" gets the
     * minimum top-up text.
     */
    public static String getConditionText(String amount) {
        if (TextUtils.isEmpty(amount) || amount.equals("0.00")) {
            return "无金额限制可用";
        }
        return "单笔充值满" + amount + "元可用";
    }
}
