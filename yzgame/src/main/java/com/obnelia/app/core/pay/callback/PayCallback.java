/*
 * Callback for a payment's outcome: success or cancellation.
 */
package com.obnelia.app.core.pay.callback;

/**
 * 支付结果回调
 */
public interface PayCallback {

    void onPaySuccess();

    void onPayCancel();
}
