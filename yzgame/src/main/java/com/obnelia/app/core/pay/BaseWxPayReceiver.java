/*
 * Broadcast receiver that turns a payment-result Intent into an EventBus event. It reads the
 * out_trade_no, return_code and return_msg extras and logs them. It then wraps them in a PayResult
 * and posts that inside an ApiResult tagged with payResultCode.
 */
package com.obnelia.app.core.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

import com.obnelia.app.core.model.result.ApiResult;
import com.obnelia.app.core.model.result.PayResult;

import org.greenrobot.eventbus.EventBus;

public class BaseWxPayReceiver extends BroadcastReceiver {
    /**
     * Holds the return code from the most recent broadcast so that subclasses can read it after
     * onReceive.
     */
    protected String returnCode;
    //支付结果事件的 code
    public static int payResultCode = 10003;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("AppReciver Action Name :" + intent.getAction(), new Object[0]);
        String outTradeNo = intent.getStringExtra("out_trade_no");
        returnCode = intent.getStringExtra("return_code");
        String message = intent.getStringExtra("return_msg");

        String msg = "out_trade_no:" + outTradeNo + "\n" +
                "return_code:" + returnCode + "\n" +
                "return_msg:" + message + "\n";

        Logger.d(msg, new Object[0]);
        PayResult payResult = new PayResult(outTradeNo, returnCode, message);
        // Subscribers must filter ApiResult events by code 10003 to pick out this payload.
        EventBus.getDefault().post(new ApiResult<>(payResultCode, payResult));
    }

}
