/*
 * Single-method callback that reports only whether an operation succeeded.
 */
package com.obnelia.app.core.pay2;

public interface ResultCallback {
    void onResult(boolean success);
}
