/*
 * Describes one redeemable item as Gson fills it from JSON, with several point prices, timing
 * fields, carousel pictures and nested zhuli data. getOrgData chooses which price to use. Each
 * UpData entry derives its text colour, background drawable and labels from its status code.
 */
package com.obnelia.app.core.data.model;

import android.support.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.yzgame.R;

import java.util.List;

public class Goods {

    public static final int ITEM = 2;
    public String title, pic, url;
    public String plat, gamename, servername;
    public String remark, client;
    public int status, id, need_integral,daojishi;
    @SerializedName("original_integral")
    public int newPoint;
    @SerializedName("logtime")
    public long time;
    public int is_like; // 收藏状态
    public Extra zhuliinfo; // 额外的助力数据
    public int type;
    @SerializedName("pics")
    public List<String> picList; // 轮播图
    public List<UpData> zhulilist;


    /**
     * Returns the first positive price in this order: zhuliinfo's zhuli_integral, then newPoint,
     * then need_integral. For example, zhuli 0, newPoint 0 and need 50 gives 50. When all three
     * are zero or less, need_integral is returned as it is.
     */
    public int getOrgData() {
        if (zhuliinfo != null && zhuliinfo.zhuli_integral > 0) {
            return zhuliinfo.zhuli_integral;
        }
        return newPoint > 0 ? newPoint : need_integral;
    }

    public static class UpData {
        public int uid;
        public String username;
        /**
         * 助力状态 1 未完成 3 完成
         */
        public int status;
        /**
         * 已有人数
         */
        public int zhuli_num;
        /**
         * 总人数
         */
        public int zhuli_num_max;

        public int getTextColor() {
            if (status == 1) {
                return ColorUtils.getColor(R.color.colorPrimary);
            }
            return ColorUtils.getColor(R.color.white);
        }


        @DrawableRes
        public int getBg() {
            if (status == 1) {
                return R.drawable.code_get_bg;
            }
            return R.drawable.shape_btn_gradient_default;
        }


        public String getShort() {
            if (status == 1) {
                return "正在助力";
            } else {
                return "助力完成";
            }
        }


        /**
         * Statuses 1 and 3 have their own labels, and any other value, including 0, falls through
         * to the last label.
         */
        public String getTag() {
            if (status == 1) {
                // The remaining count is max minus current, so 10 and 7 give "还差3人". There is no
                // clamp, so a current count above max shows a negative number.
                return "还差" + (zhuli_num_max - zhuli_num) + "人";
            } else if (status == 3) {
                return "已经领取";
            } else {
                return "尚未领用";
            }

        }
    }


    public class Extra {
        public int zhuli_num;
        @SerializedName("tejia_integral")
        public int zhuli_integral;
    }

}
