package com.obnelia.app.core.data.model;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {

    /**
     * Read from "total", or from "need_integral" when the JSON uses that key instead, and kept as
     * text rather than a number.
     */
    @SerializedName(alternate = {"need_integral"}, value = "total")
    public String point;
    @SerializedName("id")
    public int tid;
    @SerializedName("orderid")
    public String id;
    public String pic;
    public int type;
    @SerializedName("pay_status")
    public int status;

    @SerializedName("gamename")
    public String gameName;

    @SerializedName("plat")
    public String game_app;

    @SerializedName("servername")
    public String game_server;

    @SerializedName("title")
    public String name;

    /**
     * The status value this code names as waiting for payment. It is static, so Gson does not fill
     * it from JSON.
     */
    public static int WAIT_PAY = 3;

}
