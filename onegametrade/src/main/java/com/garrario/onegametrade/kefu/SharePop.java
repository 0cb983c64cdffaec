/*
 * Centered XPopup share panel with four targets and a cancel button. Each target button closes the
 * dialog first and then calls the matching listener method. The listener may be null, in which
 * case a tap only closes the panel.
 */
package com.garrario.onegametrade.kefu;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.garrario.onegametrade.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 分享面板：微信好友、朋友圈、QQ、QQ空间；点哪个就交给监听并关闭
 */
public class SharePop extends CenterPopupView {
    /**
     * Can be null; every click checks it before calling.
     */
    private OnShareClickListener listener;

    public SharePop(@NonNull Activity activity, OnShareClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_share_wechat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the panel is already closing when the share
                // flow starts.
                dialog.dismiss();
                if (listener != null) listener.onShareWechat();
            }
        });
        findViewById(R.id.tv_share_circle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onShareCircle();
            }
        });
        findViewById(R.id.tv_share_qq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onShareQQ();
            }
        });
        findViewById(R.id.tv_share_qzone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onShareQzone();
            }
        });
        // Cancel only closes the panel and sends the listener nothing.
        findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share;
    }

    /**
     * One method per target button; an implementer must handle all four.
     */
    public interface OnShareClickListener {
        void onShareCircle();

        void onShareWechat();

        void onShareQQ();

        void onShareQzone();
    }
}
