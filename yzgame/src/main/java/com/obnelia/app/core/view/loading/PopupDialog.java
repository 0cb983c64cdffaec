/*
 * Dialog without a title that shows a given view at a given window size and gravity.
 */
package com.obnelia.app.core.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 自定义内容的弹框，指定宽高和位置(Gravity)
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context, View contentView, int width, int height, int gravity) {
        super(context);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // A content view without its own background is shown on white.
            window.setBackgroundDrawable(new ColorDrawable(contentView.getBackground() == null
                    ? Color.WHITE : Color.TRANSPARENT));
            // Width and height are pixels or the LayoutParams MATCH_PARENT and WRAP_CONTENT
            // values.
            window.setLayout(width, height);
            window.setGravity(gravity);
        }
    }
}
