/*
 * Registration screen: the user requests a verification code, then submits phone, password and
 * code after ticking the agreement checkbox. initAgreement turns part of the agreement text into a
 * link to the privacy page. Presenter replies arrive in one observer, where getNum 1 is the code
 * request, which starts a TimeButton, and 2 is the registration. A successful registration reports
 * registration attributes, saves the user, posts a LoginEvent on the "login" channel, reports the
 * login and returns RESULT_OK, which LoginActivity uses to close itself as well; onDestroy cancels
 * any running TimeButton.
 */
package com.garrario.onegametrade.login.activity;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garrario.library.utils.H5Url;
import com.garrario.library.utils.ResCompat;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.AttrUtils;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.event.LoginEvent;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.kefu.H5Activity;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.presenter.RegisterPresenter;
import com.garrario.onegametrade.me.bean.UserInfo;
import com.garrario.onegametrade.report.ReportDataAgency;
import com.garrario.onegametrade.utils.KeybordUtil;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.utils.TimeButton;
import com.garrario.onegametrade.view.round.RoundTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseTitleActivity<RegisterPresenter> {

    private RoundTextView tvGetCode;
    private EditText etPhone;
    private EditText etPass;
    private EditText etCode;
    /**
     * Null until a code request succeeds, and replaced with a new instance on each success.
     */
    private TimeButton timeButton;
    private CheckBox checkbox;
    private TextView tvAgreement;

    @Override
    public RegisterPresenter getPersenter() {
        return new RegisterPresenter(mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvAgreement = findViewById(R.id.tv_agreement);
        tvGetCode = findViewById(R.id.tv_get_code);
        etPhone = findViewById(R.id.et_phone);
        etPass = findViewById(R.id.et_pass);
        etCode = findViewById(R.id.et_code);
        checkbox = findViewById(R.id.checkbox);
        initAgreement();
        mPersenter.observe(new LiveObserver<UserInfo>() {
            @Override
            public void onSuccess(BaseResult<UserInfo> result) {
                // getNum values other than 1 and 2 fall through both branches and are ignored.
                if (result.getNum() == 1) {
                    if (result.isOk()) {
                        ToastUtils.show("验证码发送成功");
                        // The arguments evaluate to 60000 and 1000.
                        timeButton = new TimeButton(tvGetCode,
                                1 * 60 * 1000, 1 * 1000);
                        timeButton.start();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                } else if (result.getNum() == 2) {
                    if (result.isOk()) {
                        ToastUtils.show("注册成功");
                        // Registration attributes are reported on every successful registration,
                        // with no register-flag check; if put throws, the object is left partly
                        // filled and AttrUtils.Register is still called.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("uid", result.getData().getUid());
                            jsonObject.put("userName", result.getData().getUsername());
                            jsonObject.put("tgid", result.getData().getTgid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AttrUtils.Register(jsonObject);
                        // This branch saves the user info but does not call IdUtils.setTgid as the
                        // two login screens do; the tgid is used here only in the report calls.
                        MMkvUtils.saveUserInfo(result.getData());
                        LiveDataBus.get().getChannel("login").setValue(new LoginEvent(LoginEvent.LOGIN, false));
                        // The phone is read from the field when the reply arrives and reported
                        // through the same call LoginActivity uses after password login.
                        ReportDataAgency.getInstance().loginForPhone(etPhone.getText().toString(), result.getData().getTgid());
                        // Set before finish so LoginActivity's onActivityResult sees RESULT_OK for
                        // request code 1001.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });
        // Any touch closes the keyboard; returning false leaves the touch unconsumed.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                KeybordUtil.closeKeybord(mActivity);
                return false;
            }
        });

    }

    private void initAgreement() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.register_agreement1));
        // Only the second agreement string lies between start and end, so only it is clickable;
        // e.g. a 6-character first part and a 4-character second part give a span from 6 to 10.
        int start = builder.length();
        builder.append(getString(R.string.register_agreement2));
        int end = builder.length();
        SpannableString spannableString = new SpannableString(builder.toString());
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // Because super is not called, only this color is applied and the default link
                // styling, such as the underline, is left off.
                ds.setColor(Color.parseColor("#FF5C6A"));
            }

            @Override
            public void onClick(View widget) {
                // Opens the privacy protocol page in H5Activity under a fixed title.
                H5Activity.ToActivity(mContext, H5Url.APP_PRIVACY_PROTOCOL, "隐私协议");
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
        // Needed for the ClickableSpan to receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void loadData() {
        loadSuccess();
    }

    @Override
    public String getTitleName() {
        return "用户注册";
    }

    @Override
    public int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeButton != null) {
            timeButton.cancel();
            timeButton = null;
        }
    }

    public void onGetCode(View view) {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_is_null);
            return;
        }
        if (!checkNumber(phone)) {
            ToastUtils.show(R.string.phone_is_illegal);
            return;
        }
        mPersenter.getCode(phone);
        // The keyboard closes only after a request is actually sent.
        KeybordUtil.closeKeybord(mActivity);
    }

    public void onRegister(View view) {
        String phone = etPhone.getText().toString();
        String pass = etPass.getText().toString();
        String code = etCode.getText().toString();
        // Checks run in order and stop at the first failure; the checkbox is tested last, so a
        // blank field is reported before an unticked box.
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
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.code_is_null);
            return;
        }
        if (!checkbox.isChecked()) {
            // The message joins a fixed prefix with the same agreement string that serves as the
            // link text.
            ToastUtils.show("请阅读并同意" + ResCompat.getString(R.string.register_agreement2));
            return;
        }
        // Arguments are passed as phone, code, password, not in the order the fields are read.
        mPersenter.mobileRegister(phone, code, pass);
    }

    /**
     * 校验手机号
     */
    public static boolean checkNumber(String phone) {
        // Only the length and the leading "1" are tested; e.g. "15012345678" passes and
        // "1501234567" fails.
        if (phone.length() != 11) {
            return false;
        }
        if (!phone.startsWith("1")) {
            return false;
        }
        return true;
    }
}
