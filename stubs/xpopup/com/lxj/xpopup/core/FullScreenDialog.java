// Stand-in for XPopup's FullScreenDialog: the handle popups reach as their `dialog` field to close themselves.
package com.lxj.xpopup.core;

/**
 * Unlike XPopup's, this is no Android Dialog; it only forwards to the popup.
 */
public class FullScreenDialog {
    private final BasePopupView popupView;

    FullScreenDialog(BasePopupView popupView) {
        this.popupView = popupView;
    }

    public void dismiss() {
        popupView.dismiss();
    }

    public boolean isShowing() {
        return popupView.isShow();
    }
}
