/*
 * Confirmation popup whose title states either a free claim or a points cost, and whose info text
 * has fixed highlighted ranges. Cancel only closes it; confirm calls the optional listener and
 * then closes it. onCreate wires both buttons, then builds the colored title from integral. It
 * calls initInfo last, because initInfo writes into tvInfo, which must already be looked up.
 */
package com.garrario.onegametrade.game.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrario.library.utils.ResCompat;
import com.garrario.onegametrade.R;
import com.lxj.xpopup.core.CenterPopupView;

public class ConfirmUsernumgetPop extends CenterPopupView {
    /**
     * Public and nullable; the confirm handler checks for null before calling it.
     */
    public OnConfirmListener onConfirmListener;
    private String integral;
    /**
     * Assigned in onCreate just before initInfo needs it.
     */
    TextView tvInfo;

    public ConfirmUsernumgetPop(@NonNull Context context, String integral, OnConfirmListener onConfirmListener) {
        super(context);
        this.onConfirmListener = onConfirmListener;
        this.integral = integral;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss is called, so it executes while the popup is
                // still showing.
                if (onConfirmListener != null)
                    onConfirmListener.onConfirm();
                dialog.dismiss();
            }
        });
        TextView view = findViewById(R.id.tv_title);
        tvInfo = findViewById(R.id.tv_info);
        int endLength;
        String s;
        // Empty or null integral means the free path; the insert starts at 5, so [8,12) is "免费领号".
        if (TextUtils.isEmpty(integral)) {
            endLength=12;
            s= String.format(ResCompat.getString(R.string.confirm_user_numget_title), "将使用免费领号");
        } else {
            // The insert "将消耗" + integral + "积分" starts at 5, so [8, 8 + length) is the number.
            endLength=8+integral.length();
            s = String.format(ResCompat.getString(R.string.confirm_user_numget_title), "将消耗" + integral + "积分");
        }
        // setSpan throws IndexOutOfBoundsException if the formatted title is shorter than
        // endLength. For example, integral "150" gives endLength 8 + 3 = 11, coloring the three
        // digits. The placeholder position in the title resource must stay in step with these
        // offsets.
        SpannableString spannableString = new SpannableString("" + s);
        // Used only for color. updateDrawState does not call the base implementation, so the range
        // gets this red and no underline. onClick is empty, and no movement method is set here, so
        // taps are not routed to it anyway.
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF5C6A"));
            }
        };
        spannableString.setSpan(span, 8, endLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
        initInfo();
    }

    private void initInfo() {

        // The ranges 28..32, 61..63 and 81..85 are fixed positions in this string resource. Any
        // change to its text or length shifts the highlighting, and a shorter string makes setSpan
        // throw.
        String info = ResCompat.getString(R.string.confirm_user_numget_info);
        SpannableString spannableString = new SpannableString("" + info);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF5C6A"));
            }
        };
        // Each range needs its own span instance, because setting the same object again on a
        // SpannableString moves it instead of adding a second range.
        spannableString.setSpan(span, 28, 32, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF5C6A"));
            }
        };
        spannableString.setSpan(span2, 61, 63, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan span3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF5C6A"));
            }
        };
        spannableString.setSpan(span3, 81, 85, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvInfo.setText(spannableString);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_confirm_usernumget;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
