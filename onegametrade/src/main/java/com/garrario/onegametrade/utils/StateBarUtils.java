/*
 * Sets the activity window's status bar either to opaque white with dark icons, or to transparent
 * with content drawn beneath it.
 */
package com.garrario.onegametrade.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class StateBarUtils {

    /**
     * 白色状态栏，深色图标
     */
    public static void initStateBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only shows once the translucent flag is off and the window draws its
        // own system bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // The light status bar flag exists from API 23; on older systems the icons keep their
        // default color against the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 沉浸式：内容延伸到透明状态栏下
     *
     * @param isDark 状态栏图标是否用深色
     */
    public static void setImmersive(Activity activity, boolean isDark) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // These two flags lay the content out under the status bar, with insets that stay stable
        // as bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // This call replaces every system UI flag on the decor view, so flags set earlier
        // elsewhere are dropped.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
