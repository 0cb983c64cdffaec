/*
 * Callback for a user cancelling the download dialog.
 */
package com.garrario.onegametrade.utils.down.dialog;

/**
 * 下载框取消
 */
public interface OnVersionListener {
    void onCancel();
}
