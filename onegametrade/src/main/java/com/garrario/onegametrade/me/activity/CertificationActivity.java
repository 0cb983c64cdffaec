/*
 * Screen for entering a real name and ID card number and submitting them through
 * CertificationPresenter. Entry goes through toActivity, which sends logged-out users to
 * LoginActivity instead. initData reads the cached UserInfo and UserCenter. If real-name data is
 * already stored, both fields are filled, made unfocusable and the commit button is hidden, so the
 * screen only shows the data. A successful submit posts a LOGIN event so the profile tab
 * refreshes, then closes.
 */
package com.garrario.onegametrade.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.event.LoginEvent;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.me.bean.UserInfo;
import com.garrario.onegametrade.me.presenter.CertificationPresenter;
import com.garrario.onegametrade.utils.MMkvUtils;

/**
 * 实名认证
 */
public class CertificationActivity extends BaseTitleActivity<CertificationPresenter> {
    private EditText mEditRealName;
    private EditText mEditIdCardNumber;
    private TextView mBtnCommit;

    public static void toActivity(Activity activity) {
        if (MMkvUtils.isLogin()) {
            activity.startActivity(new Intent(activity, CertificationActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    @Override
    public CertificationPresenter getPersenter() {
        return new CertificationPresenter(mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mEditRealName = findViewById(R.id.edit_real_name);
        mEditIdCardNumber = findViewById(R.id.edit_id_card_number);
        mBtnCommit = findViewById(R.id.btn_commit);

        // Each empty field shows its own hint as the toast, so changing a hint in the layout
        // changes the message. The name is checked before the ID number.
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editRealName = mEditRealName.getText().toString().trim();
                if (TextUtils.isEmpty(editRealName)) {
                    ToastUtils.show(mEditRealName.getHint());
                    return;
                }

                String editIdCardNumber = mEditIdCardNumber.getText().toString().trim();
                if (TextUtils.isEmpty(editIdCardNumber)) {
                    ToastUtils.show(mEditIdCardNumber.getHint());
                    return;
                }

                mPersenter.certAdd(editRealName, editIdCardNumber);
            }
        });

        // Besides an ok result, one specific server message for data that is already set is
        // handled as success too. The user then gets the same success path instead of an error
        // toast.
        mPersenter.observe(new LiveObserver() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.isOk() || "已设置过实名信息,请勿重复设置!".equals(result.getMsg())) {
                    // MeFragment refetches the user center on a LOGIN event, so the stored
                    // cert_info is refreshed from the server.
                    LiveDataBus.get().getChannel("login").setValue(new LoginEvent(LoginEvent.LOGIN, false));
                    ToastUtils.show("实名认证成功");
                    finish();
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }
        });
    }

    /**
     * The fields are used here, so initView must have bound them first.
     */
    @Override
    public void initData() {
        UserInfo userInfo = MMkvUtils.getUserInfo();
        UserCenter userCenter = MMkvUtils.getUserCenter();
        // Both cached objects must exist and cert_info must have a non-empty name and ID number.
        // Otherwise the form stays editable for a new submit.
        if (userInfo != null && userCenter != null) {
            if (userCenter.getCert_info() != null
                    && !TextUtils.isEmpty(userCenter.getCert_info().getReal_name())
                    && !TextUtils.isEmpty(userCenter.getCert_info().getIdcard())) {
                mEditIdCardNumber.setFocusable(false);
                mEditRealName.setFocusable(false);
                mBtnCommit.setVisibility(View.GONE);
                mEditRealName.setText(userCenter.getCert_info().getReal_name());
                mEditIdCardNumber.setText(userCenter.getCert_info().getIdcard());
            }
        }
    }

    @Override
    public void loadData() {
        loadSuccess();
    }

    @Override
    public String getTitleName() {
        return "实名认证";
    }

    @Override
    public int getContentView() {
        return R.layout.activity_certification;
    }

}
