/*
 * Converts dp to pixels for the given context by delegating to DensityUtils.dp2px.
 */
package com.obnelia.app.widget.utils;

import android.content.Context;

import com.obnelia.app.core.log.device.DensityUtils;

public class DpUtils {

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
