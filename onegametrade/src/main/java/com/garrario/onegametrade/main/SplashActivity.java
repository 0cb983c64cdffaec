/*
 * Runs the launch sequence. It shows a one-time consent dialog, initializes SDKs and requests
 * permissions. It then gets an InitBean, from the cache or from marketInit, and either hands off
 * to a reflected template activity or continues with appInit. Results come back through three
 * LiveObservers on the presenter, and each observer acts only on the num tag (1, 2 or 3) that
 * SplashPersenter sets for its request. After a successful appInit, toMain either fetches genres
 * or waits two seconds. The inner Handler then opens SelecteGameTagActivity or Mainactivity,
 * depending on whether tag selection is done.
 */
package com.garrario.onegametrade.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.garrario.library.base.IdUtils;
import com.garrario.library.utils.H5Url;
import com.garrario.library.utils.ILog;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.AppConfig;
import com.garrario.onegametrade.base.AppSdk;
import com.garrario.onegametrade.base.AttrUtils;
import com.garrario.onegametrade.base.BaseActivity;
import com.garrario.onegametrade.base.BaseApplication;
import com.garrario.onegametrade.game.bean.GenerBean;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.kefu.H5Activity;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.main.bean.AppInitBean;
import com.garrario.onegametrade.main.bean.InitBean;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.view.dlg.CustomDialog;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Method;
import java.util.List;

public class SplashActivity extends BaseActivity<SplashPersenter> {

    @Override
    public SplashPersenter getPersenter() {
        return new SplashPersenter(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attribution starts only when the SDK is already initialized or when the agreement flag,
        // written in onConfirm, is set.
        if (BaseApplication.isInitSdk || MMkvUtils.decodeBool("isAgreeAgreement")) {
            AttrUtils.start();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Logs the milliseconds elapsed since AppConfig.TIME_STAMP.
        ILog.d("TIME_STAMP", "App 初始化耗时：" + (System.currentTimeMillis() - AppConfig.TIME_STAMP) + "ms");
        if (MMkvUtils.isLogin()) {
            IdUtils.setTgid(MMkvUtils.getUserInfo().getTgid());
        }
        // The handler must exist before any observer below can post its delayed message.
        handler = new Handler();
        mPersenter.observe(new LiveObserver<InitBean>() {
            @Override
            public void onSuccess(BaseResult<InitBean> result) {
                if (result.getNum() == 1) {
                    // An ok init reply is cached with isInit, so later launches reuse it in init()
                    // without a request; a failed one is asked for again on the next launch.
                    if (result.isOk()) {
                        MMKV.defaultMMKV().encode("init", new Gson().toJson(result.getData()));
                        MMKV.defaultMMKV().encode("isInit", true);
                    }
                    // control receives the data whether or not the reply was ok; a null InitBean
                    // is routed to appInit.
                    control(result.getData());
                }
            }
        });
        mPersenter.observe(new LiveObserver<List<GenerBean>>() {
            @Override
            public void onSuccess(BaseResult<List<GenerBean>> result) {
                if (result.getNum() == 2) {
                    if (result.isOk()) {
                        MMkvUtils.saveGenerList(result.getData());
                        // After the genres are saved, message 1 fires after 2000 ms, and the
                        // Handler re-checks the tag flag before choosing a screen.
                        handler.sendEmptyMessageDelayed(1, 2000);
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });
        mPersenter.observe(new LiveObserver<AppInitBean>() {
            @Override
            public void onSuccess(BaseResult<AppInitBean> result) {
                if (result.getNum() == 3) {
                    if (result.isOk()) {
                        // The lb_sort value is stored before navigation begins.
                        MMkvUtils.saveLbSort(result.getData().getLb_sort());
                        toMain();
                    }
                }
            }
        });
    }

    /**
     * This field is shared by the observers, toMain and onDestroy.
     */
    private Handler handler;

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping the pending message 1 keeps a destroyed splash from starting another
            // activity two seconds later.
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void loadData() {
        loadSuccess();
        marketInit();
    }

    private void marketInit() {
        // onConfirm runs at once if the user agreed on an earlier launch, or otherwise after the
        // dialog's OK button.
        showDialog(new PositiveListener() {
            @Override
            public void onConfirm() {
                MMkvUtils.encode("isAgreeAgreement", true);
                // AppSdk.init runs only if the application has not already initialized it.
                if (!BaseApplication.isInitSdk) {
                    AppSdk.init(BaseApplication.getInstance());
                }
                AttrUtils.setPrivacyStatus();
                permission();
            }
        });

    }

    private void permission() {
        // init runs whether or not the permissions are granted; only the forwarding to AttrUtils
        // depends on the outcome.
        PermissionActivity.request(mContext, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        }, new PermissionActivity.PermissionCallback() {
            @Override
            public void over(boolean isAllGranted) {
                if (isAllGranted) {
                    // When everything is granted, AttrUtils gets a granted result for
                    // READ_PHONE_STATE under request code 1001.
                    AttrUtils.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
                }
                init();
            }
        });
    }

    private void init() {
        // Until an ok marketInit reply has been cached, the InitBean is requested over the
        // network. After that, the stored JSON is parsed instead.
        if (!MMKV.defaultMMKV().decodeBool("isInit", false)) {
            mPersenter.marketInit();
        } else {
            String json = MMKV.defaultMMKV().decodeString("init");
            control(new Gson().fromJson(json, InitBean.class));
        }
    }

    /**
     * A null bean leads to appInit. Status "0" with type "1" hands off through toTemMain with the
     * bean's oldtgid. Status "1" leads to appInit. Other status and type combinations do nothing
     * here.
     */
    private void control(InitBean initBean) {
        if (initBean == null) {
            appInit();
            return;
        }
        if ("0".equals(initBean.getStatus())) {
            switch (initBean.getType()) {
                case "1":
                    toTemMain(initBean.getOldtgid());
                    break;
            }
        } else if ("1".equals(initBean.getStatus())) {
            appInit();
        }
    }

    /**
     * The class is loaded by name and created with its no-arg constructor, and its
     * toActivity(Context, String) method is invoked. finish runs only after invoke returns. Any
     * exception, such as a missing class or method or a failing call, falls back to appInit.
     */
    private void toTemMain(String tgid) {
        try {
            Class clazz = Class.forName("com.garrario.template.gj.activity.MainActivity");
            final Object obj = clazz.newInstance(); //这里可以通过newInstance创建类实例
            Method method = clazz.getMethod("toActivity", Context.class, String.class);
            method.setAccessible(true);
            method.invoke(obj, mActivity, tgid);
            finish();
        } catch (Exception e) {
            appInit();
        }

    }

    /**
     * Genres are fetched only while tag selection has not been done; otherwise the two-second wait
     * leads straight to Mainactivity.
     */
    private void toMain() {
        if (!MMkvUtils.isSelecteGameTag()) {
            mPersenter.genre();
        } else {
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }


    private class Handler extends android.os.Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The flag is read when the message is delivered, not when it was posted.
                if (!MMkvUtils.isSelecteGameTag()) {
                    startActivity(new Intent(mContext, SelecteGameTagActivity.class));
                } else {
                    startActivity(new Intent(mContext, Mainactivity.class));
                }
                finish();
            }
        }
    }

    private void appInit() {
        mPersenter.appInit();
    }

    interface PositiveListener {
        void onConfirm();
    }

    /**
     * Returns false and calls the listener at once if agreement_yes is already stored. Otherwise
     * it builds and shows the dialog and returns true.
     */
    private boolean showDialog(PositiveListener listener) {
        if (MMkvUtils.decodeBool("agreement_yes")) {
            if (listener != null) listener.onConfirm();
            return false;
        }
        StringBuilder message = new StringBuilder();
        message.append("请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。\n" + "你可阅读");
        // Each start and end offset is the builder's length just before and just after a title is
        // appended, so each span covers exactly that title.
        int startProtocol = message.length();
        message.append("《用户协议》");
        int endProtocol = message.length();
        message.append("和");
        int startPrivacy = message.length();
        message.append("《隐私政策》");
        int endPrivacy = message.length();
        message.append("了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。");
        SpannableString spannable = new SpannableString(
                message.toString());
        spannable.setSpan(new ClickableSpan() {
                              @Override
                              public void updateDrawState(TextPaint ds) {
                                  // super is not called, so only this color is applied to the link
                                  // text, not the default link styling.
                                  ds.setColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_3478f6));
                              }

                              @Override
                              public void onClick(@NonNull View widget) {
                                  H5Activity.ToActivity(mContext, H5Url.APP_REGISTRATION_PROTOCOL, "用户协议");
                              }
                          }, startProtocol, endProtocol,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
                              @Override
                              public void updateDrawState(TextPaint ds) {
                                  ds.setColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_3478f6));
                              }

                              @Override
                              public void onClick(@NonNull View widget) {
                                  H5Activity.ToActivity(mContext, H5Url.APP_PRIVACY_PROTOCOL, "隐私协议");
                              }
                          }, startPrivacy, endPrivacy,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        CustomDialog dialog = new CustomDialog(this, LayoutInflater.from(this).inflate(R.layout.aop_dialog_splash, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The dialog can be closed only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv = dialog.findViewById(R.id.content);
        tv.setText(spannable);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        TextView ok = dialog.findViewById(R.id.btn_confirm);
        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        ok.setOnClickListener(v -> {
            // Storing agreement_yes makes showDialog call the listener directly on later launches.
            MMkvUtils.encode("agreement_yes", true);
            if (listener != null) listener.onConfirm();
            dialog.dismiss();
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining closes the splash without running any of the init chain.
                finishAfterTransition();
            }
        });
        dialog.show();
        return true;
    }
}
