/*
 * Lets the user submit a real name and ID card number for identity verification, or shows an
 * already verified pair read-only. newInstance with two strings passes them as arguments. initView
 * copies them into fields before bindView prefills and locks the inputs. Submitting checks that
 * both fields are filled, then hands the values to LoginManager.addCertification with a
 * UserCertificationCallback. That callback and CertificationSuccessCallback then drive the loading
 * state, the saving and the closing of this page.
 */
package com.obnelia.app.core.view.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.yzgame.R;

public class CertificationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-visible so both callback classes can fetch and save user data through this same
     * LoginManager.
     */
    LoginManager userPresenter = new LoginManager();
    private TextView mTvTips;
    private EditText mEditRealName;
    private EditText mEditIdCardNumber;
    private TextView mBtnCommit;

    /**
     * Empty unless supplied through newInstance(name, id_card_number).
     */
    private String name, id_card_number;

    private void bindView() {
        mTvTips = this.findViewById(R.id.tv_tips);
        mEditRealName = this.findViewById(R.id.edit_real_name);
        mEditIdCardNumber = this.findViewById(R.id.edit_id_card_number);
        mBtnCommit = this.findViewById(R.id.btn_commit);

        mBtnCommit.setOnClickListener(this);

        // A supplied value is shown with the cursor at its end and cannot be edited.
        if (!TextUtils.isEmpty(name)) {
            mEditRealName.setText(name);
            mEditRealName.setSelection(name.length());
            mEditRealName.setEnabled(false);
        }
        if (!TextUtils.isEmpty(id_card_number)) {
            mEditIdCardNumber.setText(id_card_number);
            mEditIdCardNumber.setSelection(id_card_number.length());
            mEditIdCardNumber.setEnabled(false);
        }
        // With both values present there is nothing to submit, so the button is hidden.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id_card_number)) {
            mBtnCommit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_certification;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    public static CertificationFragment newInstance() {
        return new CertificationFragment();
    }

    public static CertificationFragment newInstance(String name,String id_card_number) {
        CertificationFragment certificationFragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        // These keys must match the ones read back in initView.
        bundle.putString("id_card_number", id_card_number);
        certificationFragment.setArguments(bundle);
        return certificationFragment;
    }

    /**
     * 用户实名认证
     */
    private void userCertification(String name, String idCardNumber) {

        // The submitted values travel inside the callback so they can be saved once the server
        // confirms.
        userPresenter.addCertification(name, idCardNumber, new UserCertificationCallback(this, name, idCardNumber));
    }



    @Override
    public void initView(Bundle state) {
        // Read before bindView runs, since it prefills from these fields.
        if (getArguments() != null) {
            name = getArguments().getString("name");
            id_card_number = getArguments().getString("id_card_number");
        }
        super.initView(state);

        initActionBackBarAndTitle("实名认证");
        showSuccess();
        bindView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                String realName = mEditRealName.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    // A field that is empty after trimming shows its own hint text as the toast
                    // message.
                    ToastUtils.showNormal(mEditRealName.getHint());
                    return;
                }
                String idCardNumber = mEditIdCardNumber.getText().toString().trim();
                if (TextUtils.isEmpty(idCardNumber)) {
                    ToastUtils.showNormal(mEditIdCardNumber.getHint());
                    return;
                }
                userCertification(realName, idCardNumber);
                break;
        }
    }

}
