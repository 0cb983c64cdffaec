/*
 * Form for changing the login password: old password, new password and the new password again. The
 * click handler checks the three fields in order and that both new entries match, then calls
 * ChangePassPresenter.changePass. The presenter's observer shows a toast and closes the screen on
 * an ok result.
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
import com.garrario.onegametrade.me.presenter.ChangePassPresenter;
import com.garrario.onegametrade.utils.MMkvUtils;

/**
 * 修改密码
 */
public class ChangePassActivity extends BaseTitleActivity<ChangePassPresenter> {
    private EditText mEtOldPass;
    private EditText mEtNewPass;
    private EditText mEtPassAgain;
    private TextView mBtnCommit;

    /**
     * Takes a plain Context and starts the activity directly; logged-out users get LoginActivity
     * instead.
     */
    public static void toActivity(Context context){
        if (MMkvUtils.isLogin()) {
            context.startActivity(new Intent(context, ChangePassActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    public ChangePassPresenter getPersenter() {
        return new ChangePassPresenter(mActivity);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mEtOldPass = findViewById(R.id.et_old_pass);
        mEtNewPass = findViewById(R.id.et_new_pass);
        mEtPassAgain = findViewById(R.id.et_pass_again);
        mBtnCommit = findViewById(R.id.btn_commit);

        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPass = mEtOldPass.getText().toString().trim();
                String newPass = mEtNewPass.getText().toString().trim();
                String passAgain = mEtPassAgain.getText().toString().trim();
                // Each empty field shows its own hint as the toast, and the first empty field
                // found stops the check.
                if (TextUtils.isEmpty(oldPass)) {
                    ToastUtils.show(mEtOldPass.getHint());
                    return;
                }

                if (TextUtils.isEmpty(newPass)) {
                    ToastUtils.show(mEtNewPass.getHint());
                    return;
                }

                if (TextUtils.isEmpty(passAgain)) {
                    ToastUtils.show(mEtPassAgain.getHint());
                    return;
                }

                // The comparison runs on trimmed text, so "abc " and "abc" count as matching.
                if (!newPass.equals(passAgain)) {
                    ToastUtils.show("两次密码输入不正确");
                    return;
                }

                // Only the old and the new password are sent; the repeated entry is used just for
                // the local match check.
                mPersenter.changePass(oldPass, newPass);
            }
        });

        mPersenter.observe(new LiveObserver() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                // Only an ok result is acted on here: a toast, then finish.
                if (baseResult.isOk()) {
                    ToastUtils.show("修改密码成功");
                    finish();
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
        return "修改登录密码";
    }

    @Override
    public int getContentView() {
        return R.layout.activity_change_pass;
    }

}
