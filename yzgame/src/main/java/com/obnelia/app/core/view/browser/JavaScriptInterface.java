/*
 * Bridge object exposed to page script; close() finishes the hosting page.
 */
package com.obnelia.app.core.view.browser;

import android.webkit.JavascriptInterface;

/**
 * 网页调用的原生方法，网页里以 window.android 访问
 */
public class JavaScriptInterface {

    private final BrowserActivity activity;

    JavaScriptInterface(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * 关闭网页页面
     */
    @JavascriptInterface
    public void close() {
        // Bridge calls arrive off the UI thread, so finish is posted to it.
        activity.runOnUiThread(activity::finish);
    }
}
