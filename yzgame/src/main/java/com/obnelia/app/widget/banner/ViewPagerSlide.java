/*
 * ViewPager whose only change is a switch deciding whether it intercepts touches from its child
 * pages.
 */
package com.obnelia.app.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerSlide extends ViewPager {
    private boolean slideEnabled = false;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the switch is on, it takes every touch stream from its children from the start.
        // When it is off (the default), it never intercepts.
        if (slideEnabled) {
            return true;
        }
        return false;
    }

    public void setSlide(boolean enabled) {
        this.slideEnabled = enabled;
    }
}
