/*
 * Dialog without a title that shows the given view on a transparent window, sized and placed by
 * the caller.
 */
package com.garrario.onegametrade.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以给定 View 为内容的对话框，宽高和位置由调用方给出
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View layout, int width, int height, int gravity) {
        super(context);
        // Must come before setContentView, or the platform rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            // A transparent window lets the layout's own background and shape show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Width and height take pixels or the MATCH_PARENT and WRAP_CONTENT constants.
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }
}
