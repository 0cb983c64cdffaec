/*
 * Runs a two-step change of the account's phone number inside a ViewAnimator. In step one an SMS
 * code is requested for the mobile stored in UserManager. check() then sends that number and the
 * typed code to verifyBoundMobile, and only success moves on to step two. There the user types a
 * new number and requests a code for it, and bind() submits both to bindMobile, saving the number
 * and popping the fragment on success. Each code button has its own 60-second countdown runnable;
 * both are posted on one shared Handler, which onDestroy clears.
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

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.CommonUtils;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.yzgame.R;

public class BindPhoneFragment extends BaseFragment {
    private EditText phone;
    private EditText code;
    private EditText code2;
    private TextView hint;
    private TextView next;
    private TextView finsh;
    /**
     * One LoginManager serves every request here. Each call reports through a TokenCallback whose
     * onStart shows the loading view and whose onError and onSuccess dismiss it.
     */
    private LoginManager presenter = new LoginManager();
    private ViewAnimator mMViewAnimator;
    private FrameLayout mFlCode, mFlCode2;
    private TextView mTvSendCode, mTvSendCode2;
    private LinearLayout mLlReSend,mLlReSend2;
    private TextView mTvSecond,mTvSecond2;

    private LinearLayout step1, step2;
    /**
     * Seconds left on the first countdown. It is reset to 60 only when a countdown runs out, so
     * between countdowns it holds the start value for the next one.
     */
    private int recLen = 60;
    private int recLen2 = 60;

    /**
     * Shared by both countdowns; each tick that has not finished reposts itself here with a 1000
     * ms delay.
     */
    Handler handler = new Handler();
    // Resend countdown for the code sent to the current number
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: the first run shows 59s, the run that reaches 0 still shows 0s, and
            // the next run drops to -1. So 60 values are shown, and the send button returns about
            // 60 seconds after the first post.
            recLen--;
            // When the count passes 0, the send button comes back with the idle background that
            // bindView set, and nothing is reposted, which ends the loop.
            if (recLen < 0) {
                mTvSendCode.setVisibility(View.VISIBLE);
                mLlReSend.setVisibility(View.GONE);
                recLen = 60;
                mFlCode.setBackgroundResource(R.drawable.shape_btn_gradient_default);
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
    // Resend countdown for the code sent to the new number
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            // Same trace as the first countdown, but on the step-two views and recLen2, so the two
            // countdowns run independently of each other.
            recLen2--;
            if (recLen2 < 0) {
                mTvSendCode2.setVisibility(View.VISIBLE);
                mLlReSend2.setVisibility(View.GONE);
                recLen2 = 60;
                mFlCode2.setBackgroundResource(R.drawable.shape_btn_gradient_default);
                return;
            } else {
                mFlCode2.setBackgroundResource(R.drawable.code_get_bg);
                mTvSendCode2.setVisibility(View.GONE);
                mLlReSend2.setVisibility(View.VISIBLE);
                mTvSecond2.setText(recLen2 + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Looks up the views of both steps and gives both code buttons the idle background that the
     * countdowns restore when they end. It also wires every button; the hint names the stored
     * number through CommonUtils.maskPhone.
     */
    private void bindView() {
        hint = findViewById(R.id.hint_phone);
        step1 = findViewById(R.id.step_1);
        step2 = findViewById(R.id.step_2);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        code2 = findViewById(R.id.code2);
        next = findViewById(R.id.next_step);
        finsh = findViewById(R.id.finish_step);
        mMViewAnimator = findViewById(R.id.mViewAnimator);
        mFlCode = findViewById(R.id.fl_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mLlReSend = findViewById(R.id.ll_re_send);
        mTvSecond = findViewById(R.id.tv_second);
        mFlCode.setBackgroundResource(R.drawable.shape_btn_gradient_default);

        mFlCode2 = findViewById(R.id.fl_code2);
        mTvSendCode2 = findViewById(R.id.tv_send_code2);
        mLlReSend2 = findViewById(R.id.ll_re_send2);
        mTvSecond2 = findViewById(R.id.tv_second2);
        mFlCode2.setBackgroundResource(R.drawable.shape_btn_gradient_default);

        // These slide animations play on every showNext and showPrevious between the two steps.
        mMViewAnimator.setInAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anim_in_slide_right));
        mMViewAnimator.setOutAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anim_out_slide_left));


        ImageView iv_back = findViewById(R.id.iv_back);
        // The back icon leaves the fragment only from step one; from step two it returns to step
        // one, as onBackPressedSupport does.
        iv_back.setOnClickListener(v -> {
            if (isFirst()) {
                pop();
            } else {
                mMViewAnimator.showPrevious();
            }
        });

        initActionBackBarAndTitle("修改手机号");

        // The first code is requested for the stored mobile, never for anything typed into the
        // form.
        mTvSendCode.setOnClickListener(v -> getCode(UserManager.getInstance().getUser().getMobile()));
        // The new number is the raw text of the phone field, which bind() reads again later when
        // it calls bindMobile.
        mTvSendCode2.setOnClickListener(v -> getCode2(phone.getText().toString()));
        next.setOnClickListener(v -> check());
        finsh.setOnClickListener(v -> bind());
        hint.setText("请输入"+CommonUtils.maskPhone(UserManager.getInstance().getUser().getMobile())+"收到的短信验证码");
    }

    private void check() {
        // The current number and the typed code go through verifyBoundMobile; only success advances
        // the animator to step 2, so bind() is never reached without it.
        presenter.verifyBoundMobile(UserManager.getInstance().getUser().getMobile(), code.getText().toString(), new LoginManager.TokenCallback() {
            @Override
            public void onStart() {
                loading("验证中...");
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showError(msg);
                loadingComplete();
            }

            @Override
            public void onSuccess(String data) {
                mMViewAnimator.showNext();
                loadingComplete();
            }
        });
    }

    private void bind() {
        // The new number and its code go to bindMobile; the stored mobile is updated only on
        // success, to the number that was checked.
        final String mobile = phone.getText().toString();
        presenter.bindMobile(mobile, code2.getText().toString(), new LoginManager.TokenCallback() {
            @Override
            public void onStart() {
                loading("验证中...");
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showError(msg);
                loadingComplete();
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showWarning("修改手机成功");
                UserManager.getInstance().updateMobile(mobile);
                loadingComplete();
                pop();
            }
        });
    }

    /**
     * Rejects an empty or malformed number with a toast and sends nothing. The same checks run
     * here even though the number comes from the stored profile.
     */
    private void getCode(String phone) {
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

    /**
     * Same checks as getCode, but a valid number leads to getVerificationCode2 and the second
     * countdown.
     */
    private void getCode2(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showNormal("请输入手机号");
            return;
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.showNormal(ColorUtils.getString(R.string.string_phone_number_tips));
            return;
        }
        getVerificationCode2(phone);

    }


    /**
     * Both code requests pass type 2. Only onSuccess starts a countdown, so a failed request
     * leaves the send button active.
     */
    private void getVerificationCode(String mobile) {
        presenter.requestSmsCode(mobile, 2, new LoginManager.TokenCallback() {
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
                ToastUtils.showWarning(ColorUtils.getString(R.string.string_verification_code_sent));
                // Uses post rather than postDelayed, so the first tick runs at once and switches
                // the button to its countdown view.
                handler.post(runnable);
            }
        });
    }
    private void getVerificationCode2(String mobile) {
        presenter.requestSmsCode(mobile, 2, new LoginManager.TokenCallback() {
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
                ToastUtils.showWarning(ColorUtils.getString(R.string.string_verification_code_sent));
                handler.post(runnable2);
            }
        });
    }

    /**
     * True when the animator's current child has the step_1 id; both back paths depend on this
     * check.
     */
    private boolean isFirst() {
        return mMViewAnimator.getCurrentView().getId() == R.id.step_1;
    }

    public static BindPhoneFragment newInstance() {
        Bundle args = new Bundle();
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        bindView();

    }

    /**
     * After stepping back, returning true consumes the back press, so the fragment stays open on
     * step one.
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
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bind;
    }

    @Override
    public Object getStateEventKey() {
        // Returns no state event key, unlike LoginFragment.
        return null;
    }

    /**
     * Removing both runnables stops pending ticks that would otherwise keep updating this
     * fragment's views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable2);
    }
}
