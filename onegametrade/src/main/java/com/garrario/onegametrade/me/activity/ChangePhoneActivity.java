/*
 * Lets a logged-in user confirm their current mobile number with an SMS code before going on to
 * bind a new one. onGetCode asks the presenter for a code for the cached mobile, and the next-step
 * button sends that mobile with the typed code for checking. Both replies come back through the
 * one observer registered in initView and are told apart by the result's num: 1 is handled as a
 * code-send reply (toast plus countdown), and 2 as the check reply. A passed check opens
 * BindPhoneActivity with request code 1000, and an OK result for that request closes this screen.
 */
package com.garrario.onegametrade.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.me.presenter.ChangePhonePresenter;
import com.garrario.onegametrade.utils.CommonUtils;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.utils.TimeButton;
import com.garrario.onegametrade.view.round.RoundTextView;

/**
 * 修改手机号码
 */

public class ChangePhoneActivity extends BaseTitleActivity<ChangePhonePresenter> {
    private RoundTextView tvGetCode;
    private TextView hintPhone;
    private TimeButton timeButton;
    private EditText code;

    /**
     * Opens this screen only when MMkvUtils reports a login; otherwise LoginActivity is started in
     * its place, and nothing here reopens this screen afterwards.
     */
    public static void toActivity(Context context) {
        if (MMkvUtils.isLogin()) {
            context.startActivity(new Intent(context, ChangePhoneActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    public ChangePhonePresenter getPersenter() {
        return new ChangePhonePresenter(mActivity);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        tvGetCode = findViewById(R.id.tv_get_code);
        hintPhone = findViewById(R.id.hint_phone);
        code = findViewById(R.id.code);

        findViewById(R.id.next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code field shows the field's own hint as the toast and sends no
                // request.
                if (TextUtils.isEmpty(code.getText().toString())) {
                    ToastUtils.show(code.getHint());
                    return;
                }
                // Checks the code against the cached user-center mobile, not against anything
                // typed; the reply is handled by the observer registered below.
                mPersenter.checkMobile(MMkvUtils.getUserCenter().getMobile(), code.getText().toString(), true);
            }
        });

        mPersenter.observe(new LiveObserver() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                if (baseResult.getNum() == 1) {
                    if (baseResult.isOk()) {
                        ToastUtils.show("验证码发送成功");
                        // The TimeButton is built once on the first successful send with 60000 and
                        // 1000; later sends restart that same instance.
                        if (timeButton == null) {
                            timeButton = new TimeButton(tvGetCode, 60000, 1000);
                        }
                        timeButton.start();
                    } else {
                        ToastUtils.show(baseResult.getMsg());
                    }
                } else if (baseResult.getNum() == 2) {
                    // Only a passed check moves on; the request code 1000 is what onActivityResult
                    // waits for.
                    if (baseResult.isOk()) {
                        //下一步绑定手机号
                        BindPhoneActivity.toActivity(mActivity, 1000);
                    } else {
                        ToastUtils.show(baseResult.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        if (MMkvUtils.getUserCenter() != null) {
            // The mobile is shown masked through CommonUtils.hideTelNum; the prompt is left unset
            // when no user center is cached.
            hintPhone.setText("请输入" + CommonUtils.hideTelNum(MMkvUtils.getUserCenter().getMobile()) + "收到的短信验证码");
        }
    }

    @Override
    public void loadData() {
        // Nothing is fetched on start, so the content is shown at once.
        loadSuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown when the screen goes away and clears the field, so a new
        // screen starts with a fresh one.
        if (timeButton != null) {
            timeButton.cancel();
            timeButton = null;
        }
    }

    @Override
    public String getTitleName() {
        return "修改手机号码";
    }

    /**
     * Public with a View parameter, the signature Android needs for an android:onClick attribute;
     * "2" and "3" go to the presenter as given, and no request is sent without a cached user
     * center.
     */
    public void onGetCode(View view) {
        if (MMkvUtils.getUserCenter() != null) {
            mPersenter.getCode(MMkvUtils.getUserCenter().getMobile(), "2", "3");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both RESULT_OK and request 1000, so backing out of the bind screen leaves the user
        // here to retry.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                finish();
            }
        }
    }
}
