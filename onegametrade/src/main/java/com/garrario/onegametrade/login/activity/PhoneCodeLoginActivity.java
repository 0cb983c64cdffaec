/*
 * Code-based login screen: the user requests a verification code for a phone number, then submits
 * the phone and the code. Both handlers validate input before calling the presenter. Replies
 * arrive in one observer that treats getNum 1 as the code request, which starts a TimeButton on
 * the get-code view, and 2 as the login. A successful login stores the tgid and user info, posts a
 * LoginEvent on the "login" channel and returns RESULT_OK, which LoginActivity uses to close
 * itself too; onDestroy cancels any running TimeButton.
 */
package com.garrario.onegametrade.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garrario.library.base.IdUtils;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.event.LoginEvent;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.presenter.PhoneCodeLoginPresenter;
import com.garrario.onegametrade.me.bean.UserInfo;
import com.garrario.onegametrade.utils.KeybordUtil;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.utils.TimeButton;
import com.garrario.onegametrade.view.round.RoundTextView;

public class PhoneCodeLoginActivity extends BaseTitleActivity<PhoneCodeLoginPresenter> {

    private RoundTextView tvGetCode;
    private EditText mEtPhone;
    private EditText mEtCode;
    /**
     * Stays null until a code request succeeds.
     */
    private TimeButton timeButton;

    @Override
    public PhoneCodeLoginPresenter getPersenter() {
        return new PhoneCodeLoginPresenter(mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvGetCode = findViewById(R.id.tv_get_code);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);

        mPersenter.observe(new LiveObserver<UserInfo>() {
            @Override
            public void onSuccess(BaseResult<UserInfo> result) {
                // Any getNum other than 1 or 2 matches neither branch and is ignored.
                if (result.getNum() == 1) {
                    if (result.isOk()) {
                        ToastUtils.show("验证码发送成功");
                        // Each successful code request builds and starts a new TimeButton; the
                        // arguments evaluate to 60000 and 1000.
                        timeButton = new TimeButton(tvGetCode,
                                1 * 60 * 1000, 1 * 1000);
                        timeButton.start();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                } else if (result.getNum() == 2) {
                    if (result.isOk()) {
                        ToastUtils.show("登录成功");
                        // The tgid and user info are both stored before setValue on the "login"
                        // channel, so listeners run after both are in place.
                        IdUtils.setTgid(result.getData().getTgid());
                        MMkvUtils.saveUserInfo(result.getData());
                        LiveDataBus.get().getChannel("login").setValue(new LoginEvent(LoginEvent.LOGIN, false));
                        // RESULT_OK is set before finish so LoginActivity's onActivityResult sees
                        // it for request code 1000 and closes as well.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });
        // Any touch closes the keyboard; returning false lets the touch continue to child views.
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

    @Override
    public String getTitleName() {
        return "验证码登录";
    }

    @Override
    public int getContentView() {
        return R.layout.activity_phone_code_login;
    }

    @Override
    public void initData() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timeButton != null){
            timeButton.cancel();
            timeButton = null;
        }
    }

    public void onGetCode(View view) {
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_is_null);
            return;
        }
        if (!checkNumber(phone)) {
            ToastUtils.show(R.string.phone_is_illegal);
            return;
        }
        mPersenter.getCode(phone);
        // The keyboard closes only once the request is sent; a failed check returns earlier and
        // leaves it open.
        KeybordUtil.closeKeybord(mActivity);
    }

    public void onLogin(View view) {
        String phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        // Checks stop at the first failure with one toast, so mobLogin only receives an
        // 11-character phone starting with "1" and a non-empty code.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_is_null);
            return;
        }
        if (!checkNumber(phone)) {
            ToastUtils.show(R.string.phone_is_illegal);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.code_is_null);
            return;
        }

        mPersenter.mobLogin(phone, code);
    }


    /**
     * 校验手机号
     */
    public static boolean checkNumber(String phone) {

        // Only length 11 and a leading "1" are tested: "13912345678" passes, while "139123456"
        // fails on length.
        if (phone.length() != 11) {
            return false;
        }
        if (!phone.startsWith("1")) {
            return false;
        }
        return true;
    }
}
