/*
 * Screen that binds a new phone number for a logged-in user after checking it with an SMS code.
 * onGetCode and the finish button each validate the input, then call ChangePhonePresenter. One
 * LiveObserver gets both answers and tells them apart by result.getNum(): 1 for the code request,
 * 2 for the bind. A successful bind posts a LOGIN event so the profile tab refetches, returns
 * RESULT_OK and closes. A TimeButton starts on each successful code send and is cancelled in
 * onDestroy.
 */
package com.garrario.onegametrade.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.event.LoginEvent;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.me.presenter.ChangePhonePresenter;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.utils.TimeButton;
import com.garrario.onegametrade.view.round.RoundTextView;

/**
 * 修改绑定手机号
 */
public class BindPhoneActivity extends BaseTitleActivity<ChangePhonePresenter> {
    private EditText mPhone;
    private EditText mCode;
    private RoundTextView tvGetCode;
    private TimeButton timeButton;

    /**
     * A logged-out user is sent to LoginActivity with plain startActivity, so the caller's
     * onActivityResult is not called for that request code.
     */
    public static void toActivity(FragmentActivity fragmentActivity, int requestCode) {
        if (MMkvUtils.isLogin()) {
            fragmentActivity.startActivityForResult(new Intent(fragmentActivity, BindPhoneActivity.class), requestCode);
        } else {
            fragmentActivity.startActivity(new Intent(fragmentActivity, LoginActivity.class));
        }
    }

    @Override
    public ChangePhonePresenter getPersenter() {
        return new ChangePhonePresenter(mActivity);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvGetCode = findViewById(R.id.tv_get_code);
        mPhone = findViewById(R.id.phone);
        mCode = findViewById(R.id.code);

        // With num 1 the code send succeeded and the countdown starts. With num 2 the bind
        // succeeded and the screen closes. A failure of either kind shows the server message.
        mPersenter.observe(new LiveObserver() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.getNum() == 1) {
                    if (result.isOk()) {
                        ToastUtils.show("验证码发送成功");
                        // The reference is kept in the field so onDestroy can cancel it.
                        timeButton = new TimeButton(tvGetCode, 60000, 1000);
                        timeButton.start();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                } else if (result.getNum() == 2) {
                    if (result.isOk()) {
                        // MeFragment listens on this channel and, for LOGIN, refetches the user
                        // center, so the new number shows on the profile tab.
                        LiveDataBus.get().getChannel("login").setValue(new LoginEvent(LoginEvent.LOGIN, false));
                        ToastUtils.show("修改手机成功");
                        // The result is set before finish so the activity that started this screen
                        // with a request code receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });

        findViewById(R.id.finish_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mPhone.getText().toString().trim();
                String code = mCode.getText().toString().trim();
                // The checks run in order: empty phone, then phone format, then empty code. The
                // first failure shows a toast and stops, so no request is sent.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show(R.string.phone_is_null);
                    return;
                } else {
                    if (!checkNumber(mobile)) {
                        ToastUtils.show(R.string.phone_is_illegal);
                        return;
                    }
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(R.string.code_is_null);
                    return;
                }

                // Sent without type 3, so the request binds the new number.
                mPersenter.checkMobile(mobile, code, false);
            }
        });
    }

    @Override
    public void loadData() {
        loadSuccess();
    }

    @Override
    public String getTitleName() {
        return "绑定新手机号";
    }

    @Override
    public int getContentView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a successful code send, hence the null check.
        if (timeButton != null) {
            timeButton.cancel();
            timeButton = null;
        }
    }

    /**
     * Validates the phone as the finish step does, but does not read the code field, then asks the
     * presenter for a code with "1" and an empty third argument.
     */
    public void onGetCode(View view) {
        String mobile = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(R.string.phone_is_null);
            return;
        } else {
            if (!checkNumber(mobile)) {
                ToastUtils.show(R.string.phone_is_illegal);
                return;
            }
        }

        mPersenter.getCode(mobile, "1", "");
    }

    /**
     * Checks only that the text is 11 characters long and starts with "1". For example,
     * "13800000000" passes, "23800000000" fails on the first character and "1380000000" (10
     * characters) fails on length. Other characters are not checked. The argument must not be
     * null; callers pass trimmed EditText text.
     */
    public static boolean checkNumber(String mobiles) {
        if (mobiles.length() != 11) {
            return false;
        }
        if (!mobiles.startsWith("1")) {
            return false;
        }
        return true;
    }
}
