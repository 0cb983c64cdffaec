/*
 * Lays out children in a width 50dp narrower than the width this layout is given: onMeasure
 * records the default size from each incoming spec, then hands LinearLayout an EXACTLY width spec
 * reduced by that margin.
 */
package com.garrario.onegametrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garrario.onegametrade.utils.DpUtils;

public class LimitLinearLayout extends LinearLayout {

    private Context context;

    public LimitLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public LimitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LimitLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The subtraction acts on the packed spec and lowers only its size bits. At density 2, a
        // 400px width becomes 400 minus 100, so children measure against 300px.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(),View.MeasureSpec.EXACTLY)- DpUtils.dip2px(context,50.0F);//计算子view时，自身宽度-50dp
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
