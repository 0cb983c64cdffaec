/*
 * Drives a RoundTextView as a resend-code countdown on top of Android's CountDownTimer. On each
 * tick it disables the view and shows the remaining seconds. When the timer ends it restores the
 * label, re-enables clicks and runs the optional OnFinish callback. Callers create it with the
 * view and durations and then start it, as with any CountDownTimer.
 */
package com.garrario.onegametrade.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;

import com.garrario.onegametrade.view.round.RoundTextView;

public class TimeButton extends CountDownTimer {
    RoundTextView textview;
    private OnFinish onFinish;

    public TimeButton(RoundTextView textview, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textview=textview;
    }

    public TimeButton(RoundTextView textview, long millisInFuture, long countDownInterval, OnFinish onFinish) {
        super(millisInFuture, countDownInterval);
        this.textview=textview;
        this.onFinish = onFinish;
    }

    /**
     * 计时过程显示
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // A null view makes every tick a no-op; the timer itself keeps running.
        if(textview==null){
            return;
        }
        textview.setClickable(false);
        // Seconds are truncated by integer division, so 59,999 ms remaining shows as 59s.
        textview.setText("重新发送("+millisUntilFinished / 1000 +"s)");
        // Rewraps the text just set in a SpannableString without adding any spans.
        SpannableString spanString = new SpannableString(textview.getText().toString());
        textview.setText(spanString);
        textview.setBackgroungColor(Color.parseColor("#FFE7E9"));
        textview.setTextColor(Color.parseColor("#FF5C6A"));
    }

    /**
     * 计时完毕的方法
     */
    @Override
    public void onFinish() {
        // When the view is null this returns before the OnFinish callback, so the callback is
        // skipped too.
        if(textview==null){
            return;
        }
        // The callback runs before the label and colours are reset.
        if (onFinish != null) {
            onFinish.onFinish();
        }
        textview.setText("获取验证码");
        //设置可点击
        textview.setClickable(true);
        textview.setBackgroungColor(Color.parseColor("#FF5C6A"));
        textview.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public interface OnFinish{
        void onFinish();
    }
}
