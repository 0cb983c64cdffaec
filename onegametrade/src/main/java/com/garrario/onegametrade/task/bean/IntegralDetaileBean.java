/*
 * Read-only holder for one points history row; all three values, the amount included, are strings.
 */
package com.garrario.onegametrade.task.bean;

/**
 * A points ledger row; amount is signed.
 */
public class IntegralDetaileBean {
    private String add_time;
    private String remark;
    private String amount;

    public String getAdd_time() {
        return add_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getAmount() {
        return amount;
    }
}
