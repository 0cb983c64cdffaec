/*
 * Lookup tables indexed by item type or order status number. Index 0 in each type table is a
 * filler, so types 1 to 3 index directly.
 */
package com.obnelia.app.core.config;

import com.obnelia.yzgame.R;

/**
 * 描述:各种类型表组
 */
public class ItemTypeConfig {
    public final static String[] typeNamesLong = {"类型0", "免费领号", "一分道具", "交易买号"};
    public final static String[] typeNamesShort = {"类型0", "领号", "道具", "买号"};
    public static final int[] typeColorRes = {
            R.color.color_type1,
            R.color.color_type1,
            R.color.color_type2,
            R.color.color_type3};
    public static final int[] typeIconRes = {
            R.drawable.item_main_type,
            R.drawable.item_main_type,
            R.drawable.item_main_type2,
            R.drawable.item_main_type,
    };
    /**
     * Only statuses 3 and 10 have words; any other index shows its own number, so status 7 reads
     * "7".
     */
    public static final String[] statusNames = {
            "0", "1", "2",
            "待付款", "4", "5", "6", "7", "8", "9",
            "已完成",
    };
}
