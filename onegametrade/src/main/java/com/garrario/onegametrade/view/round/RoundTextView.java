/*
 * Builds an AppCompatTextView background from XML attributes the same way: a solid or two-color
 * gradient fill, a corner radius and an optional border. Here the fields are the only state: every
 * setter updates them and calls setDeawable, which builds a fresh GradientDrawable each time and
 * replaces the background, so earlier settings survive only through the fields.
 */
package com.garrario.onegametrade.view.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garrario.onegametrade.R;

public class RoundTextView extends AppCompatTextView {


    private float rtvRadius;
    private boolean rtvGradientEnabled =false;
    private int rtvGradientType;
    /**
     * With the one-argument constructor these stay at Java defaults, so a later
     * setCornerRadius(8f) yields a transparent fill (color 0) with 8px corners and no border.
     */
    private int rtvBgColor, rtvBorderColor, rtvBorderWidth, rtvGradientStartColor, rtvGradientEndColor;
    public RoundTextView(Context context) {
        super(context);
    }
    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0);

    }
    public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs,defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void init(Context context, AttributeSet attrs,int defStyle) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundTextView, defStyle, 0);
        if (ta!=null) {
            rtvBorderWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtvBorderWidth, 0);
            rtvBorderColor = ta.getColor(R.styleable.RoundTextView_rtvBorderColor, Color.BLACK);
            rtvRadius = ta.getDimension(R.styleable.RoundTextView_rtvRadius, 0);
            rtvBgColor = ta.getColor(R.styleable.RoundTextView_rtvBgColor, Color.WHITE);
            rtvGradientEnabled = ta.getBoolean(R.styleable.RoundTextView_rtvGradientEnabled,false);
            rtvGradientStartColor = ta.getColor(R.styleable.RoundTextView_rtvGradientStartColor, Color.WHITE);
            rtvGradientEndColor = ta.getColor(R.styleable.RoundTextView_rtvGradientEndColor, Color.WHITE);
            rtvGradientType = ta.getInteger(R.styleable.RoundTextView_rtvGradientType, 0);
            ta.recycle();
            setDeawable();
        }

    }

    private void setDeawable() {
        GradientDrawable drawable = new GradientDrawable();
        if (rtvGradientEnabled){
            int[] colors = {rtvGradientStartColor,rtvGradientEndColor};
            drawable.setColors(colors);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // Only codes 0 to 2 are mapped here; code 3 or any other keeps the default
            // top-to-bottom direction.
            if (rtvGradientType==0){
                //gradient="0"这个属性代表左右渐变；
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            }else if (rtvGradientType==1){
                //gradient="1"这个属性代表右左渐变；
                drawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
            }else if (rtvGradientType==2){
                //gradient="2"这个属性代表左上右下渐变；
                drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
            }
        }else {
            drawable.setColor(rtvBgColor);
        }
        drawable.setCornerRadius(rtvRadius);
        // Width 0, the default, means no stroke call, whatever rtvBorderColor holds.
        if (rtvBorderWidth > 0) {
            drawable.setStroke(rtvBorderWidth, rtvBorderColor);
        }
        // Replaces whatever background was set before, including one assigned outside these
        // setters.
        setBackground(drawable);
    }

    public void setGraEnable(boolean isGraEnable)
    {
        rtvGradientEnabled = isGraEnable;
        setDeawable();
    }

    /**
     * Turns the gradient on as well, so one call is enough to switch from a solid fill.
     */
    public void setGraColor(int startColor, int endColor)
    {
        rtvGradientEnabled = true;
        rtvGradientStartColor = startColor;
        rtvGradientEndColor = endColor;
        setDeawable();
    }

    /**
     * Also turns off the gradient and zeroes the border width, so a border set earlier disappears;
     * setBorderColor(color, width) brings it back.
     */
    public void setBackgroungColor(int color) {
        rtvBgColor = color;
        rtvGradientEnabled = false;
        rtvBorderWidth = 0;
        setDeawable();
    }

    public void setCornerRadius(float radius) {
        rtvRadius = radius;
        setDeawable();
    }

    /**
     * Keeps the current width; if that width is 0, the new color takes effect only after a width
     * is set.
     */
    public void setBorderColor(int color) {
        rtvBorderColor = color;
        setDeawable();
    }
    public void setBorderColor(int color,int width) {
        rtvBorderColor = color;
        rtvBorderWidth = width;
        setDeawable();
    }

}
