/*
 * Builds state-dependent visuals for a RadioButton. One method sets a top compound drawable that
 * switches between two resources, and the other sets a text color list that switches on checked,
 * selected or pressed.
 */
package com.obnelia.app.core.ui.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

import com.obnelia.app.core.log.DisplayUtils;

/**
 * RadioButton 样式管理器
 *
 * 为 RadioButton 设置状态选择器（Color 或 Drawable）。
 */
public class RadioButtonStyler {

    /**
     * 设置 StateList 样式 (Drawable)
     *
     * @param context  上下文，用于获取 Resources
     * @param button   被处理的 RadioButton 对象
     * @param normalId 未选中状态的图片资源 ID
     * @param selectId 选中状态的图片资源 ID
     */
    public void applyDrawableSelector(Context context, RadioButton button, int normalId, int selectId) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Entries are matched in the order they are added, so the checked and unchecked entries
        // take priority over the selected ones.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(selectId));
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources().getDrawable(normalId));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(selectId));
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, context.getResources().getDrawable(normalId));

        // The padding is 3 density units converted to pixels and truncated: a density of 2.0 gives
        // 6 pixels and 1.5 gives 4.
        final float scale = DisplayUtils.getDensity(context);
        button.setCompoundDrawablePadding((int) (3.0f * scale));
        // The drawable sits above the text at its intrinsic size, and the left, right and bottom
        // drawables are cleared.
        button.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
    }

    /**
     * 设置 Text Color 选择器
     *
     * @param button       被处理的 RadioButton 对象
     * @param normalColor  未选中时的文字颜色
     * @param selectedColor 选中时的文字颜色
     */
    public void applyTextColorSelector(RadioButton button, int normalColor, final int selectedColor) {
        try {
            // Rows are checked from top to bottom, and each row except the last also requires the
            // enabled state. A checked but disabled button therefore falls through to the empty
            // row, which matches any state and gives normalColor.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            {android.R.attr.state_checked, android.R.attr.state_enabled},
                            {android.R.attr.state_selected, android.R.attr.state_enabled},
                            {android.R.attr.state_pressed, android.R.attr.state_enabled},
                            {}
                    },
                    new int[]{
                            selectedColor,
                            selectedColor,
                            selectedColor,
                            normalColor
                    }
            );
            button.setTextColor(colorStateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
