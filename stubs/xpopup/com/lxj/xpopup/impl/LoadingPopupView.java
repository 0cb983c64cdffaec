// Stand-in for XPopup's LoadingPopupView: a centred spinner with a title, built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private String title;
    private TextView titleView;

    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // Returns 0 in this stub, which builds its spinner and title in code in createImplView;
        // XPopup's own LoadingPopupView returns its bundled loading layout here unless another
        // layout is bound.
        return 0;
    }

    @Override
    protected View createImplView() {
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        box.addView(titleView);
        return box;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        applyTitle();
    }

    public LoadingPopupView setTitle(String title) {
        this.title = title;
        applyTitle();
        return this;
    }

    private void applyTitle() {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
    }
}
