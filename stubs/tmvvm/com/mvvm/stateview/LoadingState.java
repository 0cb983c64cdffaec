// Stand-in for T-MVVM's state views (com.mvvm.stateview): loading.
package com.mvvm.stateview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class LoadingState extends BaseStateControl {
    @Override
    protected View onCreateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        layout.setClickable(true);
        layout.addView(new ProgressBar(context));
        layout.addView(text(context, "加载中..."));
        return layout;
    }
}
