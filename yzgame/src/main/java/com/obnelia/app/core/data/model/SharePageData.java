/*
 * Share page payload parsed by Gson: the share title, content and link, a daojishi value, two
 * integer point flags, and a list of daily records. numList turns the newest records into short
 * display strings.
 */
package com.obnelia.app.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SharePageData {

    public int daojishi;
    public Data share;

    @SerializedName("jifenlist")
    public List<ShareRecordDay> day;


    @SerializedName("can_get")
    public int limitPoint;   // 是否能领取积分


    @SerializedName("has_get")
    public int getPoint;  // 是否已经领取积分


    /**
     * 最近的记录
     */
    public List<String> numList() {
        // Returns at most the first five records, each as its point value followed by "积分". Eight
        // records give five strings, three records give three, and a null or empty list gives an
        // empty result.
        List<String> list = new ArrayList<>();
        if (day == null || day.size() == 0) {
            return list;
        }
        if (day.size() > 5) {
            for (int i = 0; i < 5; i++) {
                list.add(day.get(i).point + "积分");
            }
        } else {
            for (int i = 0; i < day.size(); i++) {
                list.add(day.get(i).point + "积分");
            }
        }
        return list;
    }


    public static class Data {
        public String title;
        public String content;
        public String url;
    }


}
