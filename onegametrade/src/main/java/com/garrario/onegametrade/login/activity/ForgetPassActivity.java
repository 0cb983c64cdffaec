/*
 * Drives a password-reset screen: the user requests a verification code for a phone number, then
 * submits the phone, the new password twice and the code. Both button handlers validate input
 * locally and call the presenter only when every check passes. The presenter's replies come back
 * through the single observer registered in initView, which tells them apart by getNum. A
 * successful code request starts a TimeButton on the get-code view, which onDestroy cancels, and a
 * successful reset shows a toast and closes the screen.
 */
package com.garrario.onegametrade.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.presenter.ForgetPassPresenter;
import com.garrario.onegametrade.utils.KeybordUtil;
import com.garrario.onegametrade.utils.TimeButton;
import com.garrario.onegametrade.view.round.RoundTextView;

public class ForgetPassActivity extends BaseTitleActivity<ForgetPassPresenter> {

    private RoundTextView tvGetCode;
    private EditText mEtPhone;
    private EditText mEtPass;
    private EditText mEtPassAgain;
    private EditText mEtCode;
    private RoundTextView mTvConfirm;
    /**
     * Created only after a successful code request, so it stays null until then; onDestroy checks
     * for that.
     */
    private TimeButton timeButton;

    @Override
    public ForgetPassPresenter getPersenter() {
        return new ForgetPassPresenter(mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvGetCode = findViewById(R.id.tv_get_code);
        mEtPhone = findViewById(R.id.et_phone);
        mEtPass = findViewById(R.id.et_pass);
        mEtPassAgain = findViewById(R.id.et_pass_again);
        mEtCode = findViewById(R.id.et_code);
        mTvConfirm = findViewById(R.id.tv_confirm);

        // Replies to both requests share this observer: getNum 1 is handled as the code request, 2
        // as the reset, and any other value is ignored with no toast.
        mPersenter.observe(new LiveObserver() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.getNum() == 1) {
                    if (result.isOk()) {
                        ToastUtils.show("验证码发送成功");
                        // A new TimeButton is built and started on each successful code request;
                        // the arguments evaluate to 60000 and 1000.
                        timeButton = new TimeButton(tvGetCode,
                                1 * 60 * 1000, 1 * 1000);
                        timeButton.start();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                } else if (result.getNum() == 2) {
                    if (result.isOk()) {
                        ToastUtils.show("操作成功");
                        finish();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        loadSuccess();
    }

    @Override
    public String getTitleName() {
        return "忘记密码";
    }

    @Override
    public int getContentView() {
        return R.layout.activity_forget_passr;
    }

    @Override
    public void initData() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if no code request ever succeeded, hence the check before cancel.
        if (timeButton != null) {
            timeButton.cancel();
            timeButton = null;
        }
    }


    /**
     * Validates only the phone field; the keyboard is closed after the request is handed to the
     * presenter, so a failed check leaves it open.
     */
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
        KeybordUtil.closeKeybord(mActivity);
    }


    public void onForgetPass(View view) {
        String phone = mEtPhone.getText().toString();
        String pass = mEtPass.getText().toString();
        String passAgain = mEtPassAgain.getText().toString();
        String code = mEtCode.getText().toString();
        // Checks run in order and the first failure shows its toast and returns, so one tap gives
        // at most one message; e.g. mismatched passwords with an empty code report the mismatch,
        // not the missing code.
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
        if (TextUtils.isEmpty(passAgain)) {
            ToastUtils.show(R.string.pass_again_is_null);
            return;
        }
        if (!pass.equals(passAgain)) {
            ToastUtils.show(R.string.pass_and_gaain_not_equals);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.code_is_null);
            return;
        }

        // Arguments go in the order phone, code, password, which differs from the order the fields
        // are read.
        mPersenter.forgetPass(phone, code, pass);
    }

    /**
     * 校验手机号
     */
    public static boolean checkNumber(String phone) {

        // Only the length and the leading character are tested: "13800000000" passes, while
        // "1380000000" (10 characters) and "23800000000" fail.
        if (phone.length() != 11) {
            return false;
        }
        if (!phone.startsWith("1")) {
            return false;
        }
        return true;
    }
}
