/*
 * Converts dp to pixels with the display density, e.g. 10dp at 2.75 gives 28.
 */
package com.obnelia.app.core.log.device;

import android.content.Context;

public class DensityUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
