/*
 * Main page payload that Gson fills with three lists of trade items, a banner list and one single
 * banner. Each banner carries an image URL, a page_type string and a param map.
 */
package com.obnelia.app.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

public class MainPageData {

    @SerializedName("newlist")
    public List<TradeItem> newList;

    @SerializedName("hot_list")
    public List<TradeItem> hotList;

    @SerializedName("todaylist")
    public List<TradeItem> todayList;

    @SerializedName("slider_list")
    public List<BannerData> bannerList;

    @SerializedName("index_ad")
    public BannerData banner;

    public int container_id;

    public class BannerData {
        @SerializedName("pic")
        public String url;

        /**
         * A LinkedHashMap keeps the param entries in the order Gson reads them from the JSON.
         */
        public LinkedHashMap<String, String> param;

        public String page_type;

    }

}
