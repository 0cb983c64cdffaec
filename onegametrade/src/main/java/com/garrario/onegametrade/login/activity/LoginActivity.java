/*
 * Password login screen that also links to code login, registration, password reset and a help
 * page, plus a one-key quick login whose view is shown for one package name. onLogin validates
 * phone and password before calling the presenter. The observer set in initView handles the reply:
 * on success it stores the user, posts a LoginEvent on the "login" LiveDataBus channel, reports
 * the login and closes the screen. Code login and registration are started for a result, and
 * onActivityResult closes this screen when either returns RESULT_OK, since both have already
 * logged the user in.
 */
package com.garrario.onegametrade.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrario.library.base.IdUtils;
import com.garrario.library.utils.H5Url;
import com.garrario.library.utils.ILog;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.AttrUtils;
import com.garrario.onegametrade.base.BaseActivity;
import com.garrario.onegametrade.base.BaseApplication;
import com.garrario.onegametrade.event.AuthLoginEvent;
import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.event.LoginEvent;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.kefu.H5Activity;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.presenter.LoginPresenter;
import com.garrario.onegametrade.me.bean.UserInfo;
import com.garrario.onegametrade.report.ReportDataAgency;
import com.garrario.onegametrade.utils.KeybordUtil;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.qiyukf.unicorn.api.Unicorn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录的页面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> {

    /**
     * Starts the screen from any Context with a plain Intent carrying no extras.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    private TextView tvContactKefu;
    private EditText etPhone;
    private EditText etPass;

    @Override
    public LoginPresenter getPersenter() {
        return new LoginPresenter(mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvContactKefu = findViewById(R.id.tv_contact_kefu);
        etPhone = findViewById(R.id.et_phone);
        etPass = findViewById(R.id.et_pass);
        // The quick-login view is shown only when the package name equals this one value and
        // hidden for every other build.
        if(BaseApplication.getInstance().getPackageName().equals("com.obnelia.yzgame")){
            findViewById(R.id.quick_View).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.quick_View).setVisibility(View.GONE);
        }
        Unicorn.logout();
        IdUtils.initTgid();
        initkefu();

        mPersenter.observe(new LiveObserver<UserInfo>() {
            @Override
            public void onSuccess(BaseResult<UserInfo> result) {
                if (result.isOk()) {
                    // Registration attributes go to AttrUtils only when data is present and its
                    // register flag is 1; any other flag skips straight to the common login steps.
                    if (result.getData() != null && result.getData().getIs_register() == 1) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("uid", result.getData().getUid());
                            jsonObject.put("userName", result.getData().getUsername());
                            jsonObject.put("tgid", result.getData().getTgid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AttrUtils.Register(jsonObject);
                    }
                    ToastUtils.show("登录成功");
                    IdUtils.setTgid(result.getData().getTgid());
                    MMkvUtils.saveUserInfo(result.getData());
                    // Listeners on the "login" channel get this event after the tgid and user info
                    // are stored and before finish runs.
                    LiveDataBus.get().getChannel("login").setValue(new LoginEvent(LoginEvent.LOGIN, false));
                    // The phone is read from the field when the reply arrives, not when the login
                    // was sent.
                    ReportDataAgency.getInstance().loginForPhone(etPhone.getText().toString(), result.getData().getTgid());
                    finish();
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }
        });
        // Any touch on the content closes the keyboard; returning false leaves the event
        // unconsumed so child views still receive it.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                KeybordUtil.closeKeybord(mActivity);
                return false;
            }
        });
    }

    @Override
    public void loadData() {
        loadSuccess();
    }

    private void initkefu() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.contack_kefu1));
        // start and end bracket only the second string, so just that part is clickable; e.g. a
        // 5-character first part and a 4-character second part give a span from 5 to 9.
        int start = builder.length();
        builder.append(getString(R.string.contack_kefu2));
        int end = builder.length();
        SpannableString spannableString = new SpannableString(builder.toString());
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the link gets this color but none of the default link
                // styling such as the underline.
                ds.setColor(Color.parseColor("#FF5C6A"));
            }

            @Override
            public void onClick(View widget) {
                H5Activity.ToActivity(mActivity, H5Url.kefu, "帮助中心");
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContactKefu.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it onClick
        // would never fire.
        tvContactKefu.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {}

    public void onLogin(View view) {
        String phone = etPhone.getText().toString();
        String pass = etPass.getText().toString();
        // The first failing check shows its toast and returns, so the presenter only receives a
        // non-empty 11-character phone starting with "1" and a non-empty password.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_is_null);
            return;
        }
        if (!checkNumber(phone)) {
            ToastUtils.show(R.string.phone_is_illegal);
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            ToastUtils.show(R.string.pass_is_null);
            return;
        }
        mPersenter.login(phone, pass);
    }

    public void toRegister(View view) {
        // Request code 1001 is matched in onActivityResult; RegisterActivity sets RESULT_OK on
        // success.
        startActivity(RegisterActivity.class, 1001);
    }

    public void toFrogetPass(View view) {
        // Started without a request code, so a finished reset returns here instead of closing this
        // screen.
        startActivity(ForgetPassActivity.class);
    }

    public void toPhoneCodeLogin(View view) {
        // Request code 1000 is matched in onActivityResult; PhoneCodeLoginActivity sets RESULT_OK
        // after a successful login.
        startActivity(PhoneCodeLoginActivity.class, 1000);
    }

    /**
     * 校验手机号
     */
    public static boolean checkNumber(String phone) {
        if (phone.length() != 11) {
            return false;
        }
        if (!phone.startsWith("1")) {
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches finish this screen; any other request code or result keeps it open.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            finish();
        }

    }
    public void toQuickLogin(View view) {
        // The callback is the oneKeyLogin field, created with the activity, so it exists before
        // any tap.
        AuthLoginEvent.instance().oneKMeyLogin(mActivity,oneKeyLogin);
    }
    private AuthLoginEvent.OneKeyLogin oneKeyLogin = new AuthLoginEvent.OneKeyLogin() {
        @Override
        public void onSuccess(TokenRet data) {
            ILog.d("OneKeyLogin",data.toString());
            // The token is forwarded only when the code equals this one value; any other code is
            // logged above and otherwise dropped without a toast.
            if ("600000".equals(data.getCode())) {
                mPersenter.onekeyLogin(data.getToken());
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.show(errorMsg);
        }
    };
}
