/*
 * Centered popup with a cancel button and an action button. Cancel only closes it; the action
 * button calls the optional listener and then closes it. Its layout is pop_usernumget_err.
 */
package com.garrario.onegametrade.game.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.garrario.onegametrade.R;
import com.lxj.xpopup.core.CenterPopupView;

public class UserNumgetErrPop extends CenterPopupView {
    public OnConfirmListener onConfirmListener;
    public UserNumgetErrPop(@NonNull Context context, OnConfirmListener onConfirmListener) {
        super(context);
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        findViewById(R.id.tv_toget_jf).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null)
                    onConfirmListener.onConfirm();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_usernumget_err;
    }

    /**
     * This interface is separate from ConfirmUsernumgetPop.OnConfirmListener, so a class
     * implementing only one of them cannot be passed to the other popup.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
