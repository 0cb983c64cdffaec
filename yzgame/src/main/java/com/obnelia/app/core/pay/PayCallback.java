/*
 * Three payment stages a listener can receive: start, success with a tip text, and cancel.
 */
package com.obnelia.app.core.pay;

/**
 * 支付回调
 */
public interface PayCallback {
    void onStart();

    void onSuccess(String tip);

    void onCancel();

}
