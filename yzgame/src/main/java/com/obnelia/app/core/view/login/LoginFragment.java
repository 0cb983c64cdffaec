/*
 * Logs a user in with a phone number and an SMS code across two ViewAnimator steps. In step one,
 * sendCodeGo checks the typed number and getVerificationCodeGo requests a code, moves to step two
 * and starts the resend countdown; if isGet shows a code is already out, it only moves on. In step
 * two, mobileLogin submits the number and code to loginByMobile. On success, saveUserInfo fetches
 * the full profile, stores it in UserManager and pops the fragment. The countdown runnable and
 * getVerificationCodeGo share isGet, so the countdown also decides when a new code may be
 * requested.
 */
package com.obnelia.app.core.view.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.qiyukf.unicorn.api.Unicorn;
import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.config.EventKeys;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.CommonUtils;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.yzgame.R;

public class LoginFragment extends BaseFragment {
    private EditText phone;
    private EditText code;
    private TextView login;
    private TextView getCode;
    private LoginManager presenter = new LoginManager();
    private ViewAnimator mMViewAnimator;
    private FrameLayout mFlCode;
    private TextView mTvSendCode;
    private LinearLayout mLlReSend;
    private TextView mTvSecond;
    private TextView tv_user_agreement;
    private TextView tv_user_privacy;
    // Set once a code has been sent; cleared when the resend countdown ends
    private boolean isGet = false;

    private LinearLayout step1, step2;
    /**
     * Seconds left on the countdown: 59 down to 0 is shown on screen, and the value is reset to 60
     * when it runs out.
     */
    private int recLen = 60;

    Handler handler = new Handler();
    // Resend countdown, ticking once per second
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            // Once the count passes 0, the send button returns and isGet clears, so the next tap
            // on the step-one button requests a fresh code.
            if (recLen < 0) {
                mTvSendCode.setVisibility(View.VISIBLE);
                mLlReSend.setVisibility(View.GONE);
                recLen = 60;
                isGet = false;
                mFlCode.setBackgroundResource(R.drawable.shape_btn_gradient_default);
                // removeCallbacks also drops any other pending post of this same runnable before
                // returning.
                handler.removeCallbacks(this);
                return;
            } else {
                mFlCode.setBackgroundResource(R.drawable.code_get_bg);
                mTvSendCode.setVisibility(View.GONE);
                mLlReSend.setVisibility(View.VISIBLE);
                mTvSecond.setText(recLen + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void bindView() {
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_user_privacy = findViewById(R.id.tv_user_privacy);
        step1 = findViewById(R.id.step_1);
        step2 = findViewById(R.id.step_2);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        login = findViewById(R.id.action_login);
        getCode = findViewById(R.id.action_code);
        mMViewAnimator = findViewById(R.id.mViewAnimator);
        mFlCode = findViewById(R.id.fl_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mLlReSend = findViewById(R.id.ll_re_send);
        mTvSecond = findViewById(R.id.tv_second);
        mFlCode.setBackgroundResource(R.drawable.shape_btn_gradient_default);

        // Step one's button goes through sendCodeGo, which skips the request while a code is still
        // out.
        getCode.setOnClickListener(v -> {
            sendCodeGo();
        });

        mMViewAnimator.setInAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anim_in_slide_right));
        mMViewAnimator.setOutAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anim_out_slide_left));


        // The close icon is part of the activity's layout, so it is looked up on activity. From
        // step one it finishes the whole activity, not just this fragment.
        ImageView iv_back = activity.findViewById(R.id.close);
        iv_back.setOnClickListener(v -> {
            if (isFirst()) {
                activity.finish();
            } else {
                mMViewAnimator.showPrevious();
            }
        });

        login.setOnClickListener(v -> mobileLogin());
        // Step two's resend button uses sendCode, which requests a new code whenever the number
        // passes its checks.
        mTvSendCode.setOnClickListener(v -> sendCode());
        tv_user_agreement.setOnClickListener(v -> goUserAgreement());
        tv_user_privacy.setOnClickListener(v -> goPrivacyAgreement());


    }

    private void sendCode() {
        // The number is trimmed before the empty and format checks, and the trimmed value is what
        // gets sent.
        String phone = this.phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showNormal("请输入手机号");
            return;
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.showNormal(ColorUtils.getString(R.string.string_phone_number_tips));
            return;
        }

        getVerificationCode(phone);

    }

    private void sendCodeGo() {

        String phone = this.phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showNormal("请输入手机号");
            return;
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.showNormal(ColorUtils.getString(R.string.string_phone_number_tips));
            return;
        }

        getVerificationCodeGo(phone);

    }

    private void getVerificationCode(String mobile) {
        // Both login code requests use type 0. An error on this path only dismisses the loading
        // view, without a toast.
        presenter.requestSmsCode(mobile, 0, new LoginManager.TokenCallback() {
            @Override
            public void onStart() {
                loading("获取验证码...");
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
            }

            @Override
            public void onSuccess(String data) {
                // An empty data string counts as a failure even though onSuccess was called, and
                // the countdown is not started.
                if (!TextUtils.isEmpty(data)) {
                    isGet = true;
                    // Reached from step 2's resend button, which stays on step 2.
                    mMViewAnimator.setDisplayedChild(1);
                    ToastUtils.showWarning(_mActivity.getResources().getString(R.string.string_verification_code_sent));
                    handler.post(runnable);
                } else {
                    ToastUtils.showError("获取验证码失败");
                }
                loadingComplete();
            }
        });
    }

    private void getVerificationCodeGo(String mobile) {
        // Example: a code is sent at 0 s and the user goes back to step one. Tapping the button at
        // 30 s only shows step two again without a request. After the countdown ends, isGet is
        // false and a new code is sent.
        if (isGet) {
            mMViewAnimator.showNext();
        } else {
            presenter.requestSmsCode(mobile, 0, new LoginManager.TokenCallback() {
                @Override
                public void onStart() {
                    loading("获取验证码...");
                }

                @Override
                public void onError(String msg) {
                    loadingComplete();
                    ToastUtils.showError(msg);
                }

                @Override
                public void onSuccess(String data) {
                    loadingComplete();
                    if (!TextUtils.isEmpty(data)) {
                        isGet = true;
                        mMViewAnimator.showNext();
                        ToastUtils.showWarning(_mActivity.getResources().getString(R.string.string_verification_code_sent));
                        handler.post(runnable);
                    } else {
                        ToastUtils.showError("获取验证码失败");
                    }

                }
            });
        }
    }


    private boolean isFirst() {
        return mMViewAnimator.getCurrentView().getId() == R.id.step_1;
    }


    /**
     * Checks the number first and then the code. An empty code shows the code field's hint text as
     * the toast, and no request is made.
     */
    private void mobileLogin() {
        String mobile = phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showNormal("请输入手机号");
            return;
        }
        if (!CommonUtils.isPhoneNumber(mobile)) {
            ToastUtils.showNormal(ColorUtils.getString(R.string.string_phone_number_tips));
            return;
        }
        String verificationCode = code.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.showNormal(code.getHint());
            return;
        }
        // Unicorn.logout() runs before the login request is made, whatever the request's outcome.
        Unicorn.logout();
        presenter.loginByMobile(mobile, verificationCode, new LoginManager.AutoLoginCallback() {
            @Override
            public void onStart() {
                loading("正在登录...");
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                ToastUtils.showError(msg);
            }

            @Override
            public void onSuccess(UserInfoVo.DataBean user) {
                loadingComplete();
                // A successful call with no user is treated as a failed login.
                if (user != null) {
                    // Success is shown and the fragment popped once saveUserInfo has the profile.
                    saveUserInfo(user);
                } else {
                    ToastUtils.showError("登录失败");
                }
            }
        });
    }


    /**
     * Makes a second request for the full profile, using the uid and token returned by the login.
     * The login is only complete once this request succeeds.
     */
    private void saveUserInfo(final UserInfoVo.DataBean userInfo) {
        presenter.fetchUserInfoById(userInfo.getUid(), userInfo.getToken(), new LoginManager.UserInfoCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(UserInfoVo.DataBean user) {
                if (user != null) {
                    // The login result's uid, token and auth overwrite whatever the fetched
                    // profile holds before it is saved.
                    user.setUid(userInfo.getUid());
                    user.setToken(userInfo.getToken());
                    user.setAuth(userInfo.getAuth());
                    UserManager.getInstance().saveUser(user);
                    ToastUtils.showWarning("登录成功");
                    // pop() runs only after saveUser, so the user is stored before the login
                    // screen closes.
                    pop();
                } else {
                    ToastUtils.showError("登录失败");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showError(msg);
            }
        });
    }

    public static LoginFragment newInstance() {

        Bundle args = new Bundle();

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        bindView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login;
    }

    /**
     * From step two a back press returns to step one and is consumed; from step one the base class
     * handles it.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (isFirst()) {
            return super.onBackPressedSupport();
        } else {
            mMViewAnimator.showPrevious();
            return true;
        }
    }


    @Override
    public Object getStateEventKey() {
        // Unlike BindPhoneFragment, this fragment supplies the login state key.
        return EventKeys.loginStateKey;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown tick so that none runs after the fragment is destroyed.
        handler.removeCallbacks(runnable);
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }
}
