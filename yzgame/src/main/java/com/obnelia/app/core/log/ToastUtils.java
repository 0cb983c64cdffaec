/*
 * Shows styled Toasty messages for the app. Each call cancels the previous toast held in the
 * shared `currentToast`, so only one toast from these methods is visible at a time. Each new toast
 * sits bottom-centre, raised by 30% of the screen height. Empty or null text is ignored before
 * anything else happens, so the current toast keeps showing.
 */
package com.obnelia.app.core.log;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obnelia.app.core.BaseApplication;

import es.dmoral.toasty.Toasty;

public class ToastUtils {
    /**
     * Fraction of screen height used as the bottom offset; on a 1920-pixel screen, 1920 * 0.3 =
     * 576 pixels.
     */
    private static float offsetRatio = 0.3F;
    /**
     * Shared across all show methods so the next call can cancel the toast still on screen.
     */
    private static Toast currentToast;
    private static int lastOffset;

    public static void showError(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        cancelToast();

        // `apply()` stores these settings in Toasty's shared configuration, so the red colour and
        // untinted icon also stay in force for toasts shown later.
        Toasty.Config errorIconConfig = Toasty.Config.getInstance();
        errorIconConfig.setErrorColor(Color.RED);
        errorIconConfig.tintIcon(false);
        errorIconConfig.apply();

        // Recomputed on every call so a change in screen height, such as after rotation, is picked
        // up.
        lastOffset = (int) (DisplayUtils.getScreenHeight(BaseApplication.getInstance()) * offsetRatio);
        currentToast = Toasty.error(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT, true);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, lastOffset);
        currentToast.show();
    }

    public static void showSuccess(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        cancelToast();

        lastOffset = (int) (DisplayUtils.getScreenHeight(BaseApplication.getInstance()) * offsetRatio);
        currentToast = Toasty.info(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT, true);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, lastOffset);
        currentToast.show();
    }

    public static void showInfo(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        cancelToast();

        lastOffset = (int) (DisplayUtils.getScreenHeight(BaseApplication.getInstance()) * offsetRatio);
        currentToast = Toasty.normal(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, lastOffset);
        currentToast.show();
    }

    public static void showWarning(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        cancelToast();

        lastOffset = (int) (DisplayUtils.getScreenHeight(BaseApplication.getInstance()) * offsetRatio);
        // Uses Toasty's success style for this call.
        currentToast = Toasty.success(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT, true);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, lastOffset);
        currentToast.show();
    }

    public static void showNormal(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        cancelToast();

        lastOffset = (int) (DisplayUtils.getScreenHeight(BaseApplication.getInstance()) * offsetRatio);
        // Uses Toasty's warning style for this call.
        currentToast = Toasty.warning(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT, true);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, lastOffset);
        currentToast.show();
    }

    /**
     * Cancels the last toast shown; calling it again, or after the toast has ended, has no further
     * effect.
     */
    public static void cancelToast() {
        if (currentToast != null) currentToast.cancel();
    }
}
