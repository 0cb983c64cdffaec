/*
 * Shows one line of a text list at a time and swaps to the next with an upward slide. A
 * self-reposting task on the main handler moves the index in a cycle and sets the text, then waits
 * stillTime. startAutoScroll and stopAutoScroll start and remove that task. The style fields feed
 * every TextView the switcher makes, and setText restyles the views that already exist.
 */
package com.garrario.onegametrade.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直滚动的单行文字（播报），一条停留 stillTime 毫秒后向上滚出
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> textList = new ArrayList<>();
    /**
     * Starts at -1 so the first tick shows item 0.
     */
    private int currentIndex = -1;
    private long stillTime = 3000;
    private float textSize = 12;
    private int padding = 0;
    private int textColor = Color.BLACK;

    /**
     * With 3 items the index runs 0, 1, 2, 0. It reposts itself even when the list is empty, so it
     * keeps ticking until stopAutoScroll.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                currentIndex = (currentIndex + 1) % textList.size();
                setText(textList.get(currentIndex));
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory makes the switcher's two TextViews at once, so they take the default style.
        setFactory(this);
        setAnimTime(300);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        // New views take the current style fields.
        applyStyle(t);
        return t;
    }

    private void applyStyle(TextView t) {
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * @param textSize  字号 sp
     * @param padding   内边距 px
     * @param textColor 颜色值
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // The views already exist by now, so a style change has to be applied to them directly.
        for (int i = 0; i < getChildCount(); i++) {
            applyStyle((TextView) getChildAt(i));
        }
    }

    public void setAnimTime(long animDuration) {
        // The incoming text slides up from one own height below; the outgoing text slides up to
        // one height above.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        // Resets the index so the next tick shows the new first item.
        currentIndex = -1;
    }

    /**
     * 立即显示第一条，之后每 stillTime 换一条；重复调用不会叠加
     */
    public void startAutoScroll() {
        // Removes any pending tick first so that only one stays scheduled, then shows the next
        // item at once.
        handler.removeCallbacks(scrollTask);
        scrollTask.run();
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }
}
