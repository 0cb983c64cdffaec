/*
 * Shows the page given by the "url" extra in a WebView with JavaScript and DOM storage on and a
 * JavaScriptInterface bound as "android". The page's title fills the title bar. Back first walks
 * the WebView history, and onRelease destroys the WebView.
 */
package com.obnelia.app.core.view.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelia.app.base.BaseActivity;
import com.obnelia.yzgame.R;

/**
 * 网页页面(协议、活动页)，地址由 extra "url" 传入，标题取网页标题
 */
public class BrowserActivity extends BaseActivity {

    private WebView webView;
    private TextView titleView;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_browser;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setStatusBarDarkFont(true);
        titleView = findViewById(R.id.tv_title);
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Page script reaches the bridge as window.android.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "android");
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty title keeps the text the bar already shows.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 网页能后退时先后退
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Frees the WebView's resources; it must not be used after this.
        if (webView != null) {
            webView.destroy();
        }
    }
}
