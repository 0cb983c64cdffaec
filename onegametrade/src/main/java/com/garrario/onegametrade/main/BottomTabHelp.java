/*
 * Builds state-dependent icons and text colors for the bottom-navigation RadioButtons. Once set, a
 * tab's look follows its checked state without any code running on each switch.
 */
package com.garrario.onegametrade.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

public class BottomTabHelp {
    //底部导航tab颜色（图片）设置
    public void setDefaultBottomTabSelector(Context context, RadioButton tab_view, int nolmalID, int selectforID) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so a checked tab shows
        // selectforID before the unchecked entry is ever tried.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(selectforID));//选中
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources().getDrawable(nolmalID));//未选中
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(selectforID));//选中
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, context.getResources().getDrawable(nolmalID));//未选中
        // Converts 3 dp to pixels for the gap between icon and label; for example, density 2.0
        // gives 6 px, and the cast drops any fraction.
        tab_view.setCompoundDrawablePadding((int) (context.getResources().getDisplayMetrics().density * 3));
        // Putting the drawable in the top slot places the icon above the label.
        tab_view.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
    }

    //底部导航tab颜色（文字）设置
    public void setBottomTabColor(RadioButton tab_view, int normalColor, int selectColor) {
        try {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                    new int[]{}
            };
            // Each color lines up with the state row at the same index, so checked, selected and
            // pressed enabled tabs all use selectColor.
            int[] colors = new int[]{selectColor,
                    selectColor,
                    selectColor, normalColor};

            ColorStateList mColorStateList = new ColorStateList(states, colors);
            tab_view.setTextColor(mColorStateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
