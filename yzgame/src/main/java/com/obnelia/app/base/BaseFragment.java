/*
 * Base fragment that gives every view-model screen a shared title bar, status bar placeholder,
 * loading dialog, EventBus event handling and navigation helpers. initView builds the loading
 * dialog and applies the status bar colour, and initStatusBar sizes the placeholder
 * `R.id.fl_status_bar`. The fragment registers on the default EventBus in onCreate and unregisters
 * in onDetach. In between, onEvent passes every ApiResult through the login, reload, share and
 * page-state handlers. The navigation helpers either push a fragment into the current stack or
 * open it in a new FragmentHolderActivity, depending on the host activity.
 */
package com.obnelia.app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mvvm.stateview.ErrorState;
import com.orhanobut.logger.Logger;

import com.mvvm.base.AbsLifecycleFragment;
import com.mvvm.base.AbsViewModel;
import com.obnelia.app.config.ActivityState;
import com.obnelia.app.config.AppLaunchConfig;
import com.obnelia.app.core.data.model.share.InviteDataVo;
import com.obnelia.app.core.log.DisplayUtils;
import com.obnelia.app.core.log.RomUtils;
import com.obnelia.app.core.log.helper.ActivityFinisher;
import com.obnelia.app.core.view.loading.LoadingDialog;
import com.obnelia.app.core.model.result.ApiResult;
import com.obnelia.app.core.pay2.ResultCallback;
import com.obnelia.app.core.view.FragmentHolderActivity;
import com.obnelia.app.core.view.browser.BrowserRouter;
import com.obnelia.app.core.view.kefu.KefuHelperFragment;
import com.obnelia.app.core.view.login.LoginActivity;
import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.share.ShareHelper;
import com.obnelia.app.share.WxShareResult;
import com.obnelia.app.utils.tools.ActivityStateUtils;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.yzgame.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses change behaviour by overriding the boolean hooks isStatusBarFullWindow,
 * isHiddenStatusBar and isSetImmersiveStatusBar, and the empty callbacks onUserReLogin,
 * onShareSuccess and listBackTop.
 */
public abstract class BaseFragment<T extends AbsViewModel> extends AbsLifecycleFragment<T> {

    /**
     * Stays null until initView runs, so loading() and loadingComplete() called before then do
     * nothing.
     */
    private LoadingDialog loadingDialog;
    private final static String TAG = BaseFragment.class.getSimpleName();
    private final static boolean isDebug = false;
    protected ShareHelper mShareHelper;

    protected static final int REQUEST_CODE_BIND_PHONE = 6000;

    public T getViewModel() {
        return mViewModel;
    }

    private void initLoading() {
        loadingDialog = new LoadingDialog(getActivity());
    }

    /**
     * super.initView runs first so that findViewById below can find the layout's views. By default
     * the placeholder gets a light gray background with dark status bar text.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initLoading();
        if (isSetImmersiveStatusBar()) {
            setImmersiveStatusBar(true);
        }
        FrameLayout statusBar = findViewById(R.id.fl_status_bar);
        if (isHiddenStatusBar() && statusBar != null) {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置StatusBar高度
     */
    @Override
    protected void initStatusBar() {
        if (!isStatusBarFullWindow()) {
            return;
        }
        FrameLayout statusBar = findViewById(R.id.fl_status_bar);
        if (statusBar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = DisplayUtils.getStatusBarHeight(_mActivity);
            statusBar.setLayoutParams(params);
        }
    }

    protected boolean isStatusBarFullWindow() {
        return true;
    }

    protected boolean isHiddenStatusBar() {
        return false;
    }

    protected boolean isSetImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Registration here must stay paired with the unregister in onDetach; events keep arriving
     * until the fragment is detached.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Forwards the new hidden state to the listener set through setOnFragmentHiddenListener, if
     * there is one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (onFragmentHiddenListener != null) {
            onFragmentHiddenListener.onResult(hidden);
        }
    }


    /**
     * 显示大标题
     */
    protected void initActionBackBarAndTitle(String title) {
        initActionBackBarAndTitle(title, true);
    }

    /**
     * 显示大标题
     */
    protected void initActionBackBarAndTitle(String title, boolean needShowBack) {
        // The order matters. showActionBack(false) makes the title bar invisible, but setTitle
        // then makes it visible again, so with needShowBack false the title still shows and only
        // the back icon stays hidden.
        showActionBack(needShowBack);
        setTitle(title);
    }

    /**
     * Does nothing unless the layout contains both the title bar and the back icon.
     */
    protected void setActionBackBar(int resId) {
        ImageView iv_back = findViewById(R.id.iv_back);
        RelativeLayout rlTitleBar = findViewById(R.id.rl_title_bar);
        if (rlTitleBar == null || iv_back == null) {
            return;
        }
        iv_back.setImageResource(resId);
    }

    /**
     * 根据需要是重置statusBar颜色
     */
    protected void setImmersiveStatusBar(boolean isDarkFont) {
        setImmersiveStatusBar(isDarkFont, Color.LTGRAY);
    }

    /**
     * The dark-font flag is applied only when the host is a BaseActivity; in any other host only
     * the background colour changes.
     */
    protected void setImmersiveStatusBar(boolean isDarkFont, int bg) {
        setStatusBar(bg);
        if (_mActivity instanceof BaseActivity) {
            ((BaseActivity) _mActivity).setStatusBarDarkFont(isDarkFont);
        }
    }

    /**
     * The colour is not applied when RomUtils.needsPermissionCheck() returns true.
     */
    protected void setStatusBar(@ColorInt int color) {
        View statusBar = findViewById(R.id.fl_status_bar);
        if (statusBar != null && !RomUtils.needsPermissionCheck()) {
            statusBar.setBackgroundColor(color);
        }
    }


    protected void setTitle(int title) {
        setTitle(ColorUtils.getString(title));
    }

    /**
     * Showing a title also forces the title bar visible. Layouts without `tv_title` or
     * `rl_title_bar` are silently skipped.
     */
    protected void setTitle(String title) {
        TextView tv_title = findViewById(R.id.tv_title);
        RelativeLayout rl_title_bar = findViewById(R.id.rl_title_bar);
        if (rl_title_bar == null || tv_title == null) {
            return;
        }
        rl_title_bar.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }

    protected void setTitleColor(@ColorInt int color) {
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title == null) {
            return;
        }
        tv_title.setTextColor(color);
    }

    /**
     * The back icon calls pop(). INVISIBLE keeps the bar's space in the layout, unlike GONE.
     */
    protected void showActionBack(boolean flag) {
        ImageView iv_back = findViewById(R.id.iv_back);
        RelativeLayout rl_title_bar = findViewById(R.id.rl_title_bar);
        if (rl_title_bar == null || iv_back == null) {
            return;
        }
        iv_back.setOnClickListener(v -> pop());
        rl_title_bar.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        iv_back.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }


    private ResultCallback onFragmentHiddenListener;


    public void setOnFragmentHiddenListener(ResultCallback listener) {
        this.onFragmentHiddenListener = listener;
    }

    protected void initActionBackBarAndTitle(@StringRes int res, boolean needShowBack) {
        initActionBackBarAndTitle(ColorUtils.getString(res), needShowBack);
    }

    protected void initActionBackBarAndTitle(int res) {
        initActionBackBarAndTitle(ColorUtils.getString(res));
    }

    public void loading() {
        loading("数据加载中...");
    }

    public void loading(int res) {
        loading(ColorUtils.getString(res));
    }

    /**
     * Does nothing if the activity is not alive. If the dialog is already showing, the call
     * returns early and the tip text stays unchanged.
     */
    public void loading(String msg) {
        if (ActivityStateUtils.isAlive(activity)) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    return;
                }
                loadingDialog.setTip(msg);
                loadingDialog.show();
            }
        }
    }

    /**
     * Loading结束
     */
    public void loadingComplete() {
        if (ActivityStateUtils.isAlive(activity)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * On false the login screen has already been started, so callers should stop the action they
     * were about to take.
     */
    public boolean checkLogin() {
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(_mActivity, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * ActivityFinisher.beforeFinish runs on every pop. When there is no previous fragment in the
     * stack, the whole activity is finished instead of popping.
     */
    @Override
    public void pop() {
        ActivityFinisher.beforeFinish(_mActivity);
        if (getPreFragment() == null) {
            _mActivity.finish();
        } else {
            super.pop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Code 20000 triggers the onUserReLogin hook, which subclasses override.
     */
    private void onUserLoginOrLogoutListener(ApiResult v) {
        if (v.getCode() == 20000) {
            Logger.d("用户重新登录了");
            onUserReLogin();
        }
    }

    /**
     * Code 20001 with data 0 reloads the view model. The data must be an Integer, because the cast
     * unboxes it.
     */
    private void onApiServiceListener(ApiResult v) {
        if (v.getCode() == 20001) {
            int value = (int) v.getData();
            if (value == 0) {
                if (mViewModel != null) {
                    mViewModel.reload();
                }
            }
        }
    }

    protected void onUserReLogin() {

    }


    /**
     * Code 80000 is matched against this page's key. The key is joined with the tag, or used alone
     * when the tag is empty or null. For example, key "home" with tag "list" matches the message
     * "homelist". The data string then picks the view: "1" or "2" shows ErrorState with that
     * string, "3" shows loading, "4" shows success and "5" shows empty. An empty string or any
     * other value changes nothing.
     */
    protected void onPageStateListener(ApiResult v) {
        if (v.getCode() == 80000) {
            if (getStateEventKey() == null) return;
            String tag = getStateEventKey() + getStateEventTag();
            if (TextUtils.isEmpty(getStateEventTag())) {
                tag = (String) getStateEventKey();
            }
            if (tag.equals(v.getMessage())) {
                String state = (String) v.getData();
                if (TextUtils.isEmpty(state)) {
                } else if ("2".equals(state)) {
                    showError(ErrorState.class, "2");
                } else if ("1".equals(state)) {
                    showError(ErrorState.class, "1");
                } else if ("5".equals(state)) {
                    showEmptyData();
                } else if ("3".equals(state)) {
                    showLoading();
                } else if ("4".equals(state)) {
                    showSuccess();
                }
            }
        }
    }


    /**
     * 分享结果回调
     */
    private void onShareListener(ApiResult v) {
        if (v.getCode() == 20011) {
            WxShareResult result = (WxShareResult) v.getData();
            if (result != null) {
                if (this.mShareHelper != null) {
                    this.mShareHelper.onWxResponse(result);
                }
            }
        }
    }

    public void onShareSuccess(){

    }

    /**
     * Each handler checks its own code (20000, 20001, 20011 or 80000), so at most one of them acts
     * on a given event. With EventBus's default thread mode, the handlers run on the thread that
     * posted the event.
     */
    @Subscribe
    public void onEvent(ApiResult v) {
        onUserLoginOrLogoutListener(v);
        onApiServiceListener(v);
        onShareListener(v);
        onPageStateListener(v);
    }

    public void listBackTop() {

    }

    /**
     * With a MainActivity host, or in a nested child fragment elsewhere, the target opens in a new
     * FragmentHolderActivity. Otherwise it is pushed onto the current stack. Exceptions are
     * printed and swallowed, so a failed navigation leaves the current screen in place.
     */
    public void startFragment(BaseFragment fragment) {
        try {
            if (_mActivity instanceof MainActivity) {
                FragmentHolderActivity.launch(_mActivity, fragment);
            } else if ((_mActivity instanceof FragmentHolderActivity)) {
                super.start(fragment);
            } else if (getParentFragment() != null) {
                FragmentHolderActivity.launch(_mActivity, fragment);
            } else {
                super.start(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes onto the current stack, whereas goKefuCenter always opens a separate
     * FragmentHolderActivity.
     */
    public void goKefuMain() {
        start(new KefuHelperFragment());
    }

    public void goKefuCenter() {
        FragmentHolderActivity.launch(_mActivity, new KefuHelperFragment());
    }

    public void setInviteData(InviteDataVo.DataBean data) {
        ActivityState.isActive();
    }

    /**
     * BrowserRouter chooses the activity class from the URL, and the URL itself is passed in the
     * "url" extra. goUserAgreement does the same with the register agreement URL.
     */
    public void goPrivacyAgreement() {
        String url = AppLaunchConfig.privacyAgreementUrl;
        Intent intent = new Intent(_mActivity, BrowserRouter.resolveActivityClass(url));
        intent.putExtra("url", url);
        _mActivity.startActivity(intent);
    }

    public void goUserAgreement() {
        String url = AppLaunchConfig.registerAgreementUrl;
        Intent intent = new Intent(_mActivity, BrowserRouter.resolveActivityClass(url));
        intent.putExtra("url", url);
        _mActivity.startActivity(intent);
    }

    /**
     * Shows the empty state through showEmptyDataTag with the tag "1".
     */
    public void showEmptyDataWhite() {
        super.showEmptyDataTag("1");
    }

    @Override
    public void showEmptyData() {
        super.showEmptyData();
    }

    /**
     * RecyclerView滚动时通知MainActivity
     */
    protected void onRecyclerViewScrolled(View v, int visibleItemCount,int firstVisibleItemPosition,int totalItemCount) {
        if(_mActivity instanceof MainActivity){
            ((MainActivity)_mActivity).applyTabIcon(v,visibleItemCount,firstVisibleItemPosition,totalItemCount);
        }
    }
}
