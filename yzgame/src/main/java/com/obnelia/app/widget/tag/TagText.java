/*
 * A TextView that can show a tag as a coloured rounded badge in front of its text. setTagText
 * builds a spannable made of the tag, a space and the text, and marks the tag's characters with a
 * private ReplacementSpan. That span measures and draws the tag itself, in white at 80% of the
 * view's text size, on a box of the tag colour.
 */
package com.obnelia.app.widget.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

/**
 * 标题前带彩色类型标签的文本，例如 [账号]王者荣耀
 */
public class TagText extends AppCompatTextView {

    public TagText(Context context) {
        super(context);
    }

    public TagText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty tag shows the text alone.
     */
    public void setTagText(@ColorRes int tagColor, String tag, String text) {
        // Built fresh on each call, so no earlier tag or text remains.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(tag)) {
            builder.append(tag);
            // The colour resource is resolved here against the view's context, so the span holds
            // only the resolved ARGB value.
            builder.setSpan(new TagSpan(ContextCompat.getColor(getContext(), tagColor)), 0, tag.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The space lies outside the span, so it keeps normal spacing between the badge and
            // the text.
            builder.append(' ');
        }
        if (text != null) {
            builder.append(text);
        }
        setText(builder);
    }

    public void setTag(@ColorRes int tagColor, String tag, String text) {
        setTagText(tagColor, tag, text);
    }

    /**
     * The tag drawn as white text on a rounded box of its colour.
     */
    private static class TagSpan extends ReplacementSpan {
        private final int color;

        TagSpan(int color) {
            this.color = color;
        }

        private float textSize(Paint paint) {
            return paint.getTextSize() * 0.8f;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Works on a copy so that shrinking the text size leaves untouched the paint the rest
            // of the line uses.
            Paint p = new Paint(paint);
            p.setTextSize(textSize(paint));
            // The width is the smaller text plus 0.6 of the full text size, which is 0.3 of
            // padding on each side. At 40px, a tag measuring 60px gives 84. fm is left untouched,
            // so the line height stays that of the plain text.
            return Math.round(p.measureText(text, start, end) + paint.getTextSize() * 0.6f);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            Paint p = new Paint(paint);
            p.setAntiAlias(true);
            float pad = paint.getTextSize() * 0.3f;
            float width = getSize(paint, text, start, end, null);
            p.setColor(color);
            // The box spans the line from top to bottom, inset by half the padding at each end,
            // and is exactly as wide as getSize reported.
            RectF box = new RectF(x, top + pad / 2, x + width, bottom - pad / 2);
            canvas.drawRoundRect(box, pad, pad, p);
            p.setColor(Color.WHITE);
            p.setTextSize(textSize(paint));
            Paint.FontMetrics m = p.getFontMetrics();
            // Centres the smaller white text vertically in the box instead of placing it on the
            // line's baseline.
            float baseline = box.centerY() - (m.ascent + m.descent) / 2;
            // The text starts one padding in from the box's left edge, matching the 0.3 share
            // counted in getSize.
            canvas.drawText(text, start, end, x + pad, baseline, p);
        }
    }
}
