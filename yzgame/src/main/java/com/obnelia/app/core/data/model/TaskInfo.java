/*
 * Task entry whose task_status code sets its button background, text colour and two label
 * wordings. Codes 0 and 1 share the gradient background and white text. Every other code,
 * including negative ones, gets code_get_bg with primary-colour text and reads "已完成".
 */
package com.obnelia.app.core.data.model;

import android.support.annotation.DrawableRes;

import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.yzgame.R;

public class TaskInfo {

    public int tid;
    public int reward_integral;
    public String task_name;

    public int task_status;


    @DrawableRes
    public int getBg() {
        // Statuses 0 and 1 return the same drawable, and any other value takes the else branch.
        if (task_status == 0) {
            return R.drawable.shape_btn_gradient_default;
        } else if (task_status == 1) {
            return R.drawable.shape_btn_gradient_default;
        } else {
            return R.drawable.code_get_bg;
        }
    }

    public int getTextColor() {

        if (task_status == 0) {
            return ColorUtils.getColor(R.color.white);
        } else if (task_status == 1) {
            return ColorUtils.getColor(R.color.white);
        } else {
            return ColorUtils.getColor(R.color.colorPrimary);
        }

    }


    public String getStatusString() {
        if (task_status == 0) {
            return "去完成";
        } else if (task_status == 1) {
            return "可领取";
        } else {
            return "已完成";
        }
    }

    /**
     * Same mapping as getStatusString, except that status 0 reads "待完成" instead of "去完成".
     */
    public String getStatusStringSp() {
        if (task_status == 0) {
            return "待完成";
        } else if (task_status == 1) {
            return "可领取";
        } else {
            return "已完成";
        }
    }


}
