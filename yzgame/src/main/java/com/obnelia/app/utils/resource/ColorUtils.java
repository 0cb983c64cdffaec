/*
 * Static shortcuts that read colours, strings, drawables and the Resources object from the
 * application context held by BaseApplication, so callers need no Context of their own. Values
 * resolve against the application's configuration rather than any activity's.
 */
package com.obnelia.app.utils.resource;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.obnelia.app.core.BaseApplication;

/**
 * <p>
 * 资源获取工具
 * </p>
 * Colours, strings and drawables of the app's resources.
 */
public class ColorUtils {

    public static int getColor(@ColorRes int colorId) {
        // ContextCompat uses the theme-aware colour lookup on platforms that have it, and the
        // older lookup elsewhere.
        return ContextCompat.getColor(BaseApplication.getInstance(), colorId);
    }

    public static String getString(@StringRes int stringId) {
        return BaseApplication.getInstance().getString(stringId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(BaseApplication.getInstance(), drawableId);
    }

    public static Resources getResources() {
        return BaseApplication.getInstance().getResources();
    }
}
