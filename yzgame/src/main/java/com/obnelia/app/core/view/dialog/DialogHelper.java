/*
 * Builds and shows two simple centered popup dialogs, one for VIP timeout and one for a sign hint.
 * Each inflates its own layout into a PopupDialog whose width comes from DialogUtils and whose
 * height wraps its content. Its confirm button only dismisses it. Nothing is kept between calls,
 * so each call creates a fresh dialog.
 */
package com.obnelia.app.core.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnelia.app.core.log.device.DialogUtils;
import com.obnelia.app.core.view.loading.PopupDialog;
import com.obnelia.yzgame.R;

public class DialogHelper {

    public static void showVipTimeoutDialog(Activity mActivity) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Dialog宽
        int width = DialogUtils.getDialogWidth(mActivity);
        // Dialog高
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 获取view
        View view = inflater.inflate(R.layout.dialog_vip_timeout, null);
        // 创建自定义窗口
        final PopupDialog dialog = new PopupDialog(mActivity, view, width, height, Gravity.CENTER);
        // The layout must contain a btn_confirm view, otherwise findViewById returns null and the
        // next line throws.
        TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Same construction as the VIP timeout dialog; only the inflated layout differs.
     */
    public static void showSignHintDialog(Activity mActivity) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Dialog宽
        int width = DialogUtils.getDialogWidth(mActivity);
        // Dialog高
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 获取view
        View view = inflater.inflate(R.layout.dialog_sign_hint, null);
        // 创建自定义窗口
        final PopupDialog dialog = new PopupDialog(mActivity, view, width, height, Gravity.CENTER);
        // As above, dialog_sign_hint must define btn_confirm or the listener call fails.
        TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
