package com.obnelia.app.widget.utils;

import android.content.Context;

public class DpUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
