/*
 * Runs the launch gate. It sizes the splash image and shows a consent dialog until the user has
 * agreed once. It then checks phone and storage permissions, and finally restores the login
 * session and opens MainActivity. Agreement leads into requestPermissions through a callback.
 * PermissionRequester reports grants and denials through the callback built in initView, and its
 * request code 2000 is routed in onRequestPermissionsResult. The permission dialog and the
 * skipPermissions flag live on the activity, so a cancelled request is not asked again while this
 * activity lives, and denying a permission exits the app.
 */
package com.obnelia.app.core.view.splash;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import com.obnelia.app.analytics.AnalyticsManager;
import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.config.AppLaunchConfig;
import com.obnelia.app.config.EventKeys;
import com.obnelia.app.core.BaseApplication;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.log.device.DialogUtils;
import com.obnelia.app.core.view.loading.PopupDialog;
import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.app.helper.PermissionRequester;
import com.obnelia.app.utils.ActivityStack;
import com.obnelia.app.utils.ExitHelper;
import com.obnelia.app.utils.prefs.SharedPrefs;
import com.obnelia.yzgame.R;

public class SplashActivity extends BaseActivity {

    /**
     * Invoked from the agreement dialog's confirm button, after the agreement flag has been saved.
     */
    interface AgreementCallback {
        void onAgreed();
    }

    private ImageView splashImage;

    private PermissionRequester permissionHelper;

    /**
     * Set when the user cancels the permission dialog; afterwards showPermissionDialog skips
     * straight to the launch flow.
     */
    private boolean skipPermissions = false;

    /**
     * Ignores calls made while already finishing, so the exit and jump paths reach super.finish at
     * most once.
     */
    @Override
    public void finish() {
        if (!isFinishing()) {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the milliseconds from AppLaunchConfig.launchTime to this activity's creation.
        Logger.d("App 初始化耗时：" + (System.currentTimeMillis() - AppLaunchConfig.launchTime) + "ms");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed jump so MainActivity is not started after the splash has been
        // destroyed.
        handler.removeCallbacks(jumpRunnable);
    }

    private void initViews() {
        splashImage = findViewById(R.id.img_splash);
        setupSplashImage();
    }

    private void proceedLaunch() {
        startLaunchFlow();
    }

    /**
     * Shared continuation once the permission dialog is granted, cancelled or skipped.
     */
    private void proceedAfterDialog() {
        proceedLaunch();
    }

    private void exitApp() {
        // ExitHelper runs first; finish then closes this activity through the guarded override.
        new ExitHelper(this).exit();
        finish();
    }

    private void checkPermissions() {
        // showAgreementDialog returns true only when it actually showed the dialog; permissions
        // are then requested from its confirm callback, otherwise right away.
        boolean hadAgree = showAgreementDialog(() -> requestPermissions());
        if (hadAgree) return;

        requestPermissions();
    }

    private void requestPermissions() {
        // 返回 1 表示权限已全部授予
        int code = permissionHelper.checkPermissions(permissionsAll);
        // A result that is not fully granted builds a bitmask of what is missing: 1 for phone
        // state, 2 for storage. For example, phone granted but storage missing gives 2, and both
        // missing gives 3. Codes other than -1, 0 and 1 do nothing.
        if (code == -1 || code == 0) {

            int type = 0;

            if (permissionHelper.checkPermissions(permissionsPhone) != 1)
                type += 1;

            if (permissionHelper.checkPermissions(permissionsStorage) != 1)
                type += 2;

            showPermissionDialog(type);
        } else if (code == 1) {

            proceedLaunch();

        }
    }

    /**
     * Fits the splash image to the full screen width while keeping its aspect ratio.
     */
    private void setupSplashImage() {
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(R.mipmap.img_splash);
        int drawW = drawable.getIntrinsicWidth();
        int drawH = drawable.getIntrinsicHeight();

        int currentW = DialogUtils.getScreenWidth(this);
        // Multiplies before dividing to keep integer precision: a 750x1334 drawable on a 1080-wide
        // screen gives 1334*1080/750 = 1920 (1920.96 truncated).
        int currentH = (drawH * currentW) / drawW;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(currentW, currentH);
        splashImage.setLayoutParams(params);
        splashImage.setImageResource(R.mipmap.img_splash);
    }

    private void waitForInit() {
        // The jump to MainActivity happens only after the session restore reports back, plus a 100
        // ms delay, and not once the user has left the splash.
        new LoginManager().restoreSession(() -> {
            if (!isFinishing()) {
                handler.postDelayed(jumpRunnable, 100);
            }
        });
    }

    private void jumpToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash, so pressing back from MainActivity does not return here.
        finish();
    }

    private void startLaunchFlow() {
        waitForInit();
    }

    private PopupDialog permissionDialog;//提示权限的弹框

    private void showPermissionDialog(int type) {
        if (skipPermissions) {
            //已经弹过，不再弹出，直接继续启动流程
            proceedAfterDialog();
            return;
        }
        // Built once and kept; later calls reuse it but rebind the listeners and row visibility
        // each time. Being non-cancelable forces a choice between the two buttons.
        if (permissionDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_permissions, null);
            permissionDialog = new PopupDialog(this, contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setCancelable(false);
        }

        TextView tvConfirm = permissionDialog.findViewById(R.id.tv_commit);
        tvConfirm.setOnClickListener(v -> {
            // 不为null并且在显示的时候
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            // Requests all three permissions again; the outcome arrives through onGranted or
            // onDenied set up in initView.
            permissionHelper.checkAndRequest(permissionsAll);
        });

        TextView tvCancel = permissionDialog.findViewById(R.id.tv_cancel);
        LinearLayout read1 = permissionDialog.findViewById(R.id.read1);
        LinearLayout store2 = permissionDialog.findViewById(R.id.store2);
        // Type 1 shows only the read1 row, type 2 only store2, and any other value (3, or 0) shows
        // both.
        if (type == 1) {
            read1.setVisibility(View.VISIBLE);
            store2.setVisibility(View.GONE);
        } else if (type == 2) {
            read1.setVisibility(View.GONE);
            store2.setVisibility(View.VISIBLE);
        } else {
            read1.setVisibility(View.VISIBLE);
            store2.setVisibility(View.VISIBLE);
        }


        tvCancel.setOnClickListener(v -> {
            // 不为null并且在显示的时候
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            // Remembered so later permission checks in this activity go straight to launching.
            skipPermissions=true;
            proceedAfterDialog();
        });
        permissionDialog.show();
    }

    /**
     * Created while the activity is constructed, so jumpRunnable runs on that thread's looper; the
     * single runnable instance is what onDestroy removes.
     */
    private Handler handler = new Handler();
    private Runnable jumpRunnable = () -> jumpToMain();

    /**
     * Union of permissionsPhone and permissionsStorage, checked and requested as one set.
     */
    private String[] permissionsAll = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    private String[] permissionsPhone = new String[]{
            Manifest.permission.READ_PHONE_STATE,
    };

    private String[] permissionsStorage = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected void onPostCreate() {
        super.onPostCreate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2000 is the request code given to PermissionRequester in initView; other codes get the
        // default handling.
        if (requestCode == 2000)
            permissionHelper.handleResult(grantResults);
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onResume();
    }

    @Override
    public Object getStateEventKey() {
        return EventKeys.splashKey;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        initWindow();
        initViews();
        // Must exist before checkPermissions below, since requestPermissions uses it. Both
        // outcomes store false for SP_FIRST_PERMISSION in the common prefs.
        permissionHelper = new PermissionRequester(this, new PermissionRequester.PermissionCallback() {
            @Override
            public void onDenied(int permission) {
                exitApp();
                new SharedPrefs("SP_COMMON_NAME").put("SP_FIRST_PERMISSION", false);
            }

            @Override
            public void onGranted(int permission) {
                // 不为null并且在显示的时候
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    // Closes the permission dialog if it is still up before continuing the launch.
                    permissionDialog.dismiss();
                }
                proceedAfterDialog();
                new SharedPrefs("SP_COMMON_NAME").put("SP_FIRST_PERMISSION", false);
            }
        }, 2000);
        checkPermissions();
    }

    /**
     * Returns false without showing anything once agreement_yes is stored; otherwise shows a
     * non-cancelable dialog and returns true.
     */
    private boolean showAgreementDialog(AgreementCallback onResult) {
        SharedPrefs prefs = new SharedPrefs("SP_COMMON_NAME");
        if (prefs.get("agreement_yes", false) == true) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于：");
        stringBuilder.append("为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。");
        stringBuilder.append("\n你可阅读");

        // Each link's start and end come from the builder length around its append, so the spans
        // cover exactly 《用户协议》 and 《隐私政策》.
        int key1Start = stringBuilder.length();
        stringBuilder.append("《用户协议》");
        int key1End = stringBuilder.length();
        stringBuilder.append("和");
        int key2Start = stringBuilder.length();
        stringBuilder.append("《隐私政策》");
        int key2End = stringBuilder.length();
        stringBuilder.append("了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。");

        SpannableString spannedString = new SpannableString(stringBuilder.toString());

        int clickColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_3478f6);

        ClickableSpan registerAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openRegisterAgreement();
            }

            // Sets only the color and skips the ClickableSpan default, so the links are not
            // underlined.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(clickColor);
            }
        };
        ClickableSpan privacyAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyAgreement();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(clickColor);
            }
        };
        spannedString.setSpan(
                registerAgreement, key1Start, key1End, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannedString.setSpan(
                privacyAgreement, key2Start, key2End, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        PopupDialog popupDialog = new PopupDialog(this,
                LayoutInflater.from(this).inflate(R.layout.aop_dialog_splash, null),
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);

        TextView textView = popupDialog.findViewById(R.id.content);
        textView.setText(spannedString);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        Button confirmBtn = popupDialog.findViewById(R.id.btn_confirm);
        TextView dismissBtn = popupDialog.findViewById(R.id.btn_cancel);

        confirmBtn.setOnClickListener(v -> {
            // Saved before the callback runs, so later launches skip this dialog.
            prefs.put("agreement_yes", true);
            if (onResult != null) {
                onResult.onAgreed();
            }
            popupDialog.dismiss();
        });
        // Declining closes every activity tracked by ActivityStack.
        dismissBtn.setOnClickListener(v -> ActivityStack.getInstance().finishAll());
        popupDialog.show();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }
}
