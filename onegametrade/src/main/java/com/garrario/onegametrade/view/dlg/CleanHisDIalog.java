/*
 * Centered XPopup confirmation for clearing search history. Confirm calls the optional callback
 * and then dismisses; cancel only dismisses.
 */
package com.garrario.onegametrade.view.dlg;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.garrario.onegametrade.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 清空搜索历史的确认框
 */
public class CleanHisDIalog extends CenterPopupView {
    private OnClick onClick;

    public CleanHisDIalog(@NonNull Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The layout must contain tv_cancle and tv_confirm; a missing id makes findViewById return
        // null here.
        findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null; the dialog still closes.
                if (onClick != null) {
                    onClick.onClick();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_clean_his;
    }

    public interface OnClick {
        void onClick();
    }
}
