package com.obnelia.app.core.log;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obnelia.app.core.BaseApplication;

/**
 * Keeps at most one toast on screen, because every show call cancels the previous one first.
 */
public class ToastUtils {
    private static float offsetRatio = 0.3F;
    private static Toast currentToast;
    private static int lastOffset;

    public static void showError(CharSequence text) {
        // Empty or null text shows nothing and leaves the current toast in place.
        if (TextUtils.isEmpty(text)) return;
        cancelToast();

        es.dmoral.toasty.a_2.a_3 errorIconConfig = es.dmoral.toasty.a_2.a_3.b();
        errorIconConfig.a(Color.RED);
        errorIconConfig.a(false);
        errorIconConfig.a();

        // Places the toast 30% of the screen height above the bottom; a 1920 px screen gives 576.
        lastOffset = (int) (DisplayUtils.getScreenHeight(BaseApplication.getInstance()) * offsetRatio);
        currentToast = es.dmoral.toasty.a_2.a(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT, true);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, lastOffset);
        currentToast.show();
    }

    public static void showSuccess(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        cancelToast();

        lastOffset = (int) (DisplayUtils.getScreenHeight(BaseApplication.getInstance()) * offsetRatio);
        currentToast = es.dmoral.toasty.a_2.b(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT, true);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, lastOffset);
        currentToast.show();
    }

    public static void showInfo(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        cancelToast();

        lastOffset = (int) (DisplayUtils.getScreenHeight(BaseApplication.getInstance()) * offsetRatio);
        currentToast = es.dmoral.toasty.a_2.a(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, lastOffset);
        currentToast.show();
    }

    public static void showWarning(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        cancelToast();

        lastOffset = (int) (DisplayUtils.getScreenHeight(BaseApplication.getInstance()) * offsetRatio);
        currentToast = es.dmoral.toasty.a_2.c(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT, true);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, lastOffset);
        currentToast.show();
    }

    public static void showNormal(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        cancelToast();

        lastOffset = (int) (DisplayUtils.getScreenHeight(BaseApplication.getInstance()) * offsetRatio);
        currentToast = es.dmoral.toasty.a_2.d(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT, true);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, lastOffset);
        currentToast.show();
    }

    public static void cancelToast() {
        // The reference is not cleared after cancel, so calling this again just cancels the same
        // toast again.
        if (currentToast != null) currentToast.cancel();
    }
}
