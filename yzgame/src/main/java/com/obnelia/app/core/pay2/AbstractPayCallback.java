/*
 * Adapts PayCallback so that subclasses only implement onPayComplete. A successful payment runs it
 * and then logs an "alipay" analytics event, and a cancel does nothing.
 */
package com.obnelia.app.core.pay2;

import com.obnelia.app.analytics.AnalyticsManager;
import com.obnelia.app.core.pay.callback.PayCallback;

public abstract class AbstractPayCallback implements PayCallback {

    @Override
    public void onPaySuccess() {
        onPayComplete();
        AnalyticsManager.getInstance().onEvent("alipay");
    }

    @Override
    public void onPayCancel() {

    }

    public abstract void onPayComplete();

}
