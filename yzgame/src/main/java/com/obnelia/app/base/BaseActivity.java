/*
 * Base for activities. onCreate sets the layout from getLayoutResId, registers with EventBus and
 * then runs the subclass hooks. onDestroy calls onRelease before unregistering, so the
 * subscription is still live while resources are released. The window helpers build a transparent
 * status bar whose text colour can be switched, and checkLogin and openAgreement route to the
 * login page and to the browser page chosen by BrowserRouter.
 */
package com.obnelia.app.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obnelia.app.config.AppLaunchConfig;
import com.obnelia.app.core.model.result.ApiResult;
import com.obnelia.app.core.view.browser.BrowserRouter;
import com.obnelia.app.core.view.login.LoginActivity;
import com.obnelia.app.session.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity基类：设置布局、注册EventBus，再按顺序调用 onPrepare、initView、onInitialize。
 * 子类按需重写 initView/getStateEventKey 或 onInitialize/getEventKey/onRelease 其中一组。
 */
public abstract class BaseActivity extends SupportActivity {

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Registration comes before the hooks, so events posted while onPrepare, initView or
        // onInitialize run already reach this activity.
        EventBus.getDefault().register(this);
        onPrepare();
        initView(savedInstanceState);
        onInitialize(savedInstanceState);
    }

    /**
     * 布局已设置、初始化之前
     */
    protected void onPrepare() {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void onInitialize(Bundle savedInstanceState) {
    }

    /**
     * 页面状态事件的key，null 表示没有
     */
    public Object getStateEventKey() {
        return null;
    }

    public Object getEventKey() {
        return null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreate();
    }

    /**
     * onCreate 全部完成之后
     */
    protected void onPostCreate() {
    }

    /**
     * 页面销毁前释放资源
     */
    public void onRelease() {
    }

    @Override
    protected void onDestroy() {
        // onRelease runs before unregistering and before super.onDestroy, while views and the
        // event subscription are still in place.
        onRelease();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ApiResult result) {
    }

    /**
     * 沉浸式：内容延伸到透明状态栏下面，页面用 fl_status_bar 占位
     */
    public void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag is cleared and system-bar background drawing enabled so that
            // setStatusBarColor takes effect; below Lollipop the window is left unchanged.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // Existing flags are kept and the layout flags are ORed in: LAYOUT_FULLSCREEN draws
            // content under the status bar, and LAYOUT_STABLE keeps the insets from changing when
            // the bars show or hide.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 沉浸式，软键盘弹出时页面上移
     */
    public void setupWindow() {
        initWindow();
        // PAN shifts the whole window up for the keyboard instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 沉浸式，浅色标题栏配深色状态栏文字
     */
    public void initToolbar() {
        initWindow();
        setStatusBarDarkFont(true);
    }

    public void setLightStatusBar(boolean light) {
        setStatusBarDarkFont(light);
    }

    /**
     * 状态栏文字深色(true)或浅色(false)，Android 6.0 以下不支持
     */
    public void setStatusBarDarkFont(boolean isDarkFont) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            // Only the light-status-bar bit is toggled, so the layout flags from initWindow
            // survive. For example, after initWindow, passing true adds LIGHT_STATUS_BAR to
            // LAYOUT_FULLSCREEN|LAYOUT_STABLE, and passing false removes only that bit.
            int flags = decor.getSystemUiVisibility();
            if (isDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 未登录时打开登录页并返回 false，调用方应停止当前操作
     */
    public boolean checkLogin() {
        // The login page is started without waiting for a result, so the caller has to repeat the
        // action after the user returns.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    public void openRegisterAgreement() {
        openAgreement(AppLaunchConfig.registerAgreementUrl);
    }

    public void openPrivacyAgreement() {
        openAgreement(AppLaunchConfig.privacyAgreementUrl);
    }

    private void openAgreement(String url) {
        // BrowserRouter picks the activity class for this URL, and the URL is passed to it in the
        // "url" extra.
        Intent intent = new Intent(this, BrowserRouter.resolveActivityClass(url));
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
