/*
 * Shows the home screen's popups: a one-time coupon guide dialog and a version check, both started
 * from showPopups in that order without waiting for each other. Whether the coupon dialog appears
 * depends on two flags in the "SP_COMMON_NAME" preferences, and either of its buttons marks it as
 * shown so it does not come back. The version check passes a non-null result to UpdateManager, and
 * a forced update finishes every activity on the ActivityStack.
 */
package com.obnelia.app.core.view.main.popup;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obnelia.app.core.update.UpdateManager;
import com.obnelia.app.core.data.model.version.VersionVo;
import com.obnelia.app.core.view.loading.PopupDialog;
import com.obnelia.app.core.view.FragmentHolderActivity;
import com.obnelia.app.core.view.goods.GoodsListFragment;
import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.app.network.request.VersionRequest;
import com.obnelia.app.utils.ActivityStack;
import com.obnelia.app.utils.prefs.SharedPrefs;
import com.obnelia.yzgame.R;

/**
 * 项目: yzgame_android
 * 包名: com.obnelia.app.core.view.main.popup
 *
 * 功能描述: 首页弹框控制器
 **/
public class MainPopupController {

    /**
     * Created on the first eligible showTicketDialog call and then kept, so later calls reuse the
     * same dialog and its listeners.
     */
    private PopupDialog ticketDialog;
    private MainActivity activity;


    public MainPopupController(MainActivity activity){
        this.activity = activity;
    }

    /**
     * 检查版本更新
     */
    private void checkVersion(){
        // The start and error callbacks are empty, so a failed request shows nothing and is not
        // retried.
        new VersionRequest().getVersion(new VersionRequest.VersionCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(VersionVo versionVo) {
                if (versionVo != null) {
                    UpdateManager updateManager = new UpdateManager(activity, () -> {
                        // Only an isforce value of exactly 1 closes the app when UpdateManager
                        // invokes this callback; any other value leaves the user in the app.
                        if (versionVo.getIsforce() == 1){
                            // 强制更新 退出app
                            ActivityStack.getInstance().finishAll();
                        }
                    });
                    updateManager.checkUpdate(versionVo);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * 显示优惠券引导弹窗
     * @param closeCallback 弹窗关闭回调
     */
    private void showTicketDialog(CloseCallback closeCallback){
        // 是否开启新用户优惠券弹窗提示
        SharedPrefs sp = new SharedPrefs("SP_COMMON_NAME");

        // NEW_SHOW defaults to true, so the guide can appear unless that key was stored as false;
        // the T_DATE_DIALOG mark then hides it after the first button press.
        boolean newShow = sp.getBoolean("NEW_SHOW", true);
        boolean dialogShow = sp.isShown("T_DATE_DIALOG");

        // When the dialog is not shown, onClose is called at once, so the caller gets onClose in
        // both cases.
        if(newShow && !dialogShow) {

            if (ticketDialog == null) {
                ticketDialog = new PopupDialog(activity, LayoutInflater.from(activity).inflate(R.layout.dialog_warn_new, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                ticketDialog.setCanceledOnTouchOutside(false);
                // Back presses and outside taps do not dismiss it, so the two buttons below are
                // the only way to close it and set the shown mark.
                ticketDialog.setCancelable(false);

                ImageView confirm = ticketDialog.findViewById(R.id.btn_confirm);
                ImageView close = ticketDialog.findViewById(R.id.close);
                // These listeners capture sp and the closeCallback of the call that first built
                // the dialog, so a callback passed in a later call is not used.
                confirm.setOnClickListener(v -> {
                    if (ticketDialog != null) {
                        ticketDialog.dismiss();
                    }

                    FragmentHolderActivity.start(activity,
                            GoodsListFragment.newInstance(1));

                    // The mark is written only on a button press, so leaving the app while the
                    // dialog is open lets it appear again next time.
                    sp.setShown("T_DATE_DIALOG");

                    closeCallback.onClose();
                });

                close.setOnClickListener(v -> {
                    if (ticketDialog != null) {
                        ticketDialog.dismiss();
                    }

                    sp.setShown("T_DATE_DIALOG");
                    closeCallback.onClose();
                });
            }

            ticketDialog.show();
        }else{
            closeCallback.onClose();
        }

    }


    /**
     * 显示首页弹窗
     */
    public void showPopups(){
        // 优惠券引导
        showTicketDialog(new CloseCallback() {
            @Override
            public void onClose() {

            }
        });

        // 系统更新检查
        checkVersion();
    }



    public interface CloseCallback{
        void onClose();
    }


    public void release(){

    }

}
