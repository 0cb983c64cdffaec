/*
 * One day's share record. The JSON keys amount and add_time land in point and time.
 */
package com.obnelia.app.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ShareRecordDay {
    public String daytime;
    public int num, total;

    @SerializedName("amount")
    public int point;

    @SerializedName("add_time")
    public long time;
}
