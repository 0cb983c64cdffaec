/*
 * One change in points: its remark, the time it was added, and the amount kept as text.
 */
package com.obnelia.app.core.data.model;

public class PointRecord {

    public String remark;
    public long add_time;

    public String amount;
}
