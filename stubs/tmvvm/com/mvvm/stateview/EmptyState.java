// Stand-in for T-MVVM's state views (com.mvvm.stateview): no data.
package com.mvvm.stateview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class EmptyState extends BaseStateControl {
    @Override
    protected View onCreateView(Context context) {
        return text(context, "暂无数据");
    }

    /** Tag "1" shows it on white, otherwise on the light grey page background. */
    @Override
    protected void onAttach(View view, Object tag) {
        view.setBackgroundColor("1".equals(tag) ? Color.WHITE : Color.parseColor("#F5F5F5"));
    }
}
