/*
 * Draws a thin horizontal bar split into a reached part, a percentage label and an unreached part,
 * based on an integer progress out of max. setMax and setProgress validate their input and redraw.
 * onMeasure takes the height from the text size, and onDraw lays out the three parts left to right
 * inside the padding. Sizes are given in dp and scaled by the screen density.
 */
package com.obnelia.app.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条：已完成段、百分比文字、未完成段
 */
public class NumberProgressBar extends View {

    /**
     * Stays at least 1, so the divisions in onDraw never divide by zero.
     */
    private int max = 100;
    private int progress = 0;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        int reached = Color.parseColor("#FF3D7EFF");
        reachedPaint.setColor(reached);
        unreachedPaint.setColor(Color.parseColor("#FFCCCCCC"));
        textPaint.setColor(reached);
        textPaint.setTextSize(12 * density);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * A max below 1 is ignored.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * Progress is kept within 0 and max.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the text size plus 4dp plus the vertical padding. At density 2, that is 24
        // + 8 = 32px before padding.
        int height = (int) (textPaint.getTextSize() + 4 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An integer percentage rounded down: progress 33 of max 200 shows 16%.
        String text = (progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);
        float gap = 3 * density;
        float barHeight = 2 * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The bar length leaves out the label and one gap on each side of it, so the three parts
        // together fill the width.
        float barWidth = right - left - textWidth - 2 * gap;
        // The reached part ends in proportion to progress. For example, with barWidth 200 and
        // progress 50 of 100, it ends 100px past left.
        float reachedEnd = left + barWidth * progress / max;
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At zero progress nothing reached is drawn, and the label starts at the left edge with no
        // leading gap.
        float textStart = reachedEnd + (reachedEnd > left ? gap : 0);
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + gap;
        // At full progress the label ends exactly at the right edge, so unreachedStart equals
        // right and no unreached part is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
