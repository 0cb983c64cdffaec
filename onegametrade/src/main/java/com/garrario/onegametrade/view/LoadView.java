/*
 * Layout for the loading or error overlay; both constructors go through the two-argument one,
 * which marks it clickable.
 */
package com.garrario.onegametrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 加载/出错遮罩，子控件 iv_load、tv_msg 写在布局里；遮罩拦下点击，不漏到下面的页面
 */
public class LoadView extends LinearLayout {

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
