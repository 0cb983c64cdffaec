/*
 * Plain holder for a finished order's payment time, total, account fields, remark and the goods
 * bought.
 */
package com.obnelia.app.core.data.model;

public class FinishData {
    public long pay_time;
    public String orderid;
    public String total;
    public String username;
    public String password;
    public String remark;
    public Goods info;
}
