/*
 * ViewPager that sizes itself to its tallest child and arbitrates touches with its parent. On
 * touch-down it tells the parent not to intercept. On each move it compares horizontal and
 * vertical distance from the touch-down point, and gives the gesture back to the parent when
 * vertical motion wins.
 */
package com.obnelia.app.widget.banner.newtype;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AutoHeightViewPager extends ViewPager {
    /**
     * Raw screen coordinates of the latest touch-down. They are set only on ACTION_DOWN, so move
     * distances are always measured from the start of the gesture.
     */
    int lastX = -1;
    int lastY = -1;


    public AutoHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public AutoHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        try {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    // Claims the gesture up front, so a scrolling parent cannot steal it before
                    // the direction is known.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:

                    int deltaX = 0;
                    int deltaY = 0;
                    // 计算偏移量
                    deltaX += Math.abs(x - lastX);
                    deltaY += Math.abs(y - lastY);

                    // Ties count as horizontal. A move of 30 px across and 30 px down keeps the
                    // gesture in the pager, while 10 across and 40 down releases it to the parent.
                    if (deltaX >= deltaY) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when dispatch throws. The exception is printed and the event is reported as
        // not handled.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            // Each child is measured with no height limit, to find its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxHeight) maxHeight = h;
        }
        // With children of 180 and 220 px, the pager is forced to exactly 220 px. With no
        // children, its height is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
