/*
 * Shows one web page under a title bar, taking url, title and isUser from intent extras. initView
 * turns on JavaScript and DOM storage. Its client keeps http and https links in the WebView and
 * hands any other scheme to the system. loadData adds tgid, and auth when logged in, to isUser
 * page addresses, then loads the page. Back steps through the page history before it leaves the
 * screen, and onDestroy frees the WebView.
 */
package com.garrario.onegametrade.kefu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrario.library.base.IdUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.help.TencentHelp;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.utils.MMkvUtils;

/**
 * Web page with a title bar. Pages opened with isUser=true (invite, questionnaire, points rules)
 * get the user's auth and tgid in their address and a JS bridge "android" whose share(...) opens
 * the share panel.
 */
public class H5Activity extends BaseTitleActivity<BasePresenter> {
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String IS_USER = "isUser";
    private WebView webView;

    /**
     * Opens a plain page: isUser is false, so it gets no bridge and no added query parameters.
     */
    public static void ToActivity(Context context, String url, String title) {
        ToActivity(context, url, title, false);
    }

    public static void ToActivity(Context context, String url, String title, boolean isUser) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(IS_USER, isUser);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getTitleName() {
        // A missing title extra gives an empty title bar instead of null.
        String title = getIntent().getStringExtra(TITLE);
        return title == null ? "" : title;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_h5;
    }

    @Override
    public BasePresenter getPersenter() {
        // The page makes no server calls through a presenter, so none is supplied.
        return null;
    }

    @Override
    public boolean isShowLoad() {
        return false;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Returning false lets the WebView load web links itself.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    return false;
                }
                // 其它协议（微信、电话等）交给系统
                try {
                    // With no app for the scheme this throws, and the error is only logged.
                    // Returning true still keeps the WebView from loading the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-page failure shows the retry state; failed images or scripts inside
                // the page are ignored.
                if (request.isForMainFrame()) {
                    loadFailure("页面加载失败,点击重试");
                }
            }
        });
        if (getIntent().getBooleanExtra(IS_USER, false)) {
            webView.addJavascriptInterface(new JsBridge(), "android");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // The loaded state is set before the url is checked, so an empty url gives a blank page,
        // not an error.
        loadSuccess();
        String url = getIntent().getStringExtra(URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (getIntent().getBooleanExtra(IS_USER, false)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // tgid is always appended, auth only when logged in. "page?x=1" becomes
            // "page?x=1&tgid=...&auth=...".
            builder.appendQueryParameter("tgid", IdUtils.getTgid());
            if (MMkvUtils.isLogin()) {
                builder.appendQueryParameter("auth", MMkvUtils.getUserInfo().getAuth());
            }
            url = builder.build().toString();
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A page with history goes back one step; only at the first page does Back close the
        // screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the WebView's resources before the activity is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }

    private class JsBridge {
        /**
         * 页面调用 android.share(url, describe, title, icon)，icon 可为空
         */
        @JavascriptInterface
        public void share(String url, String describe, String title, String icon) {
            // Methods marked JavascriptInterface are called off the main thread, so the share
            // panel is opened on the UI thread. An empty icon is passed as null.
            runOnUiThread(() -> TencentHelp.showShareInviteFriend(H5Activity.this, url, describe, title,
                    TextUtils.isEmpty(icon) ? null : icon));
        }
    }
}
