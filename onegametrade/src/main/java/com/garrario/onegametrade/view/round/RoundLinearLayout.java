/*
 * Gives a LinearLayout a GradientDrawable background built from XML attributes: a solid or
 * two-color linear gradient fill, a corner radius and an optional border. init reads the styled
 * attributes once, from the two- and three-argument constructors, then builds and installs the
 * drawable; the one-argument constructor skips this and leaves the default background. The public
 * setters change the installed drawable in place, creating one when none is set, and reinstall it.
 */
package com.garrario.onegametrade.view.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garrario.onegametrade.R;

public class RoundLinearLayout extends LinearLayout {

    private float rRadius;
    private boolean rGradientEnabled =false;
    private int rGradientType;
    /**
     * Pixel and color values are read once in init; rBorderWidth is kept so setBorderColor can
     * restroke at the same width.
     */
    private int rBgColor, rBorderColor, rBorderWidth, rGradientStartColor, rGradientEndColor;

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0);
    }
    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs,defStyle);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * defStyle is passed as the default style attribute with no default style resource, so values
     * come from the XML, then that theme attribute, then the fallbacks below.
     */
    private void init(Context context, AttributeSet attrs,int defStyle) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RoundLinearLayout, defStyle, 0);
        if (ta!=null) {
            rBorderWidth = ta.getDimensionPixelSize(R.styleable.RoundLinearLayout_rBorderWidth, 0);
            rBorderColor = ta.getColor(R.styleable.RoundLinearLayout_rBorderColor, Color.BLACK);
            rRadius = ta.getDimension(R.styleable.RoundLinearLayout_rRadius, 0);
            rBgColor = ta.getColor(R.styleable.RoundLinearLayout_rBgColor, Color.WHITE);
            rGradientEnabled = ta.getBoolean(R.styleable.RoundLinearLayout_rGradientEnabled,false);
            rGradientStartColor = ta.getColor(R.styleable.RoundLinearLayout_rGradientStartColor, Color.WHITE);
            rGradientEndColor = ta.getColor(R.styleable.RoundLinearLayout_rGradientEndColor, Color.WHITE);
            rGradientType = ta.getInteger(R.styleable.RoundLinearLayout_rGradientType, 0);
            // The array is recycled once every value is copied into a field, so nothing below
            // reads it.
            ta.recycle();
            GradientDrawable drawable = new GradientDrawable();//创建drawable
            if (rGradientEnabled){
                int[] colors = {rGradientStartColor,rGradientEndColor};
                drawable.setColors(colors);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // Codes 0 to 3 pick an orientation; any other code keeps GradientDrawable's
                // default top-to-bottom direction. rBgColor is ignored while a gradient is on.
                if (rGradientType==0){
                    //gradient="0"这个属性代表左右渐变；
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                }else if (rGradientType==1){
                    //gradient="1"这个属性代表右左渐变；
                    drawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                }else if (rGradientType==2){
                    //gradient="2"这个属性代表左上右下渐变；
                    drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                }else if (rGradientType==3){
                    //gradient="3"这个属性代表上下渐变；
                    drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                }
            }else {
                drawable.setColor(rBgColor);
            }
            drawable.setCornerRadius(rRadius);
            // Border width defaults to 0, so the black default border color only shows once a
            // positive width is given.
            if (rBorderWidth > 0) {
                drawable.setStroke(rBorderWidth, rBorderColor);
            }
            setBackground(drawable);
        }
    }
    /**
     * Mutates the installed drawable, so radius and border stay, while setColor replaces any
     * gradient with the solid color. The cast expects the background to be a GradientDrawable or
     * null.
     */
    public void setBackgroungColor(int color) {
        GradientDrawable bgDrawable = (GradientDrawable) getBackground();
        if (bgDrawable==null) {
            bgDrawable = new GradientDrawable();
        }
        bgDrawable.setColor(color);
        setBackground(bgDrawable);
    }

    public void setCornerRadius(float radius) {
        GradientDrawable bgDrawable = (GradientDrawable) getBackground();
        if (bgDrawable==null) {
            bgDrawable = new GradientDrawable();
        }
        bgDrawable.setCornerRadius(radius);
        setBackground(bgDrawable);
    }

    /**
     * Restrokes at the width read from attributes; with the one-argument constructor that width is
     * 0.
     */
    public void setBorderColor(int color) {
        GradientDrawable bgDrawable = (GradientDrawable) getBackground();
        if (bgDrawable==null) {
            bgDrawable = new GradientDrawable();
        }
        bgDrawable.setStroke(rBorderWidth, color);
        setBackground(bgDrawable);
    }
}
