/*
 * One message parsed by Gson. The Java names differ from the JSON keys, so jump_title lands in
 * orderId and jump_url lands in downUrl.
 */
package com.obnelia.app.core.data.model;

import com.google.gson.annotations.SerializedName;

public class Message {
    public int id;
    @SerializedName("msgtitle")
    public String title;
    @SerializedName("msgcontent")
    public String content;

    @SerializedName("jump_title")
    public String orderId;

    @SerializedName("jump_url")
    public String downUrl;

    @SerializedName("logtime")
    public long time;

}
