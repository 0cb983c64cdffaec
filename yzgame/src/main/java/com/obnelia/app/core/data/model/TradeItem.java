/*
 * One tradeable item from the main page lists, filled by Gson with renamed fields for its id,
 * title, game name and three point values. Its page_type and param map travel with it.
 */
package com.obnelia.app.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class TradeItem {


    public String tag;
    public String pic;
    @SerializedName("id")
    public int tid;
    public int type, tp_type;

    @SerializedName("title")
    public String name;

    @SerializedName("gamename")
    public String gameName;

    public String servername, plat;


    /**
     * 优惠积分
     */
    @SerializedName("tejia_integral")
    public int orgPoint;


    @SerializedName("need_integral")
    public int point;

    @SerializedName("original_integral")
    public int newPoint;



    public String page_type;
    public Map<String, String> param;
}
