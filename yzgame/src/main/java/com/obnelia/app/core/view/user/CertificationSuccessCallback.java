/*
 * Second stage of verification, run after the server accepts the certification. It receives the
 * refreshed user info, keeps the existing login credentials, stores the verified name and ID, and
 * closes the fragment with a result. It reaches the fragment and the submitted values through the
 * UserCertificationCallback it wraps.
 */
package com.obnelia.app.core.view.user;

import android.text.TextUtils;

import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.bus.EventBus2;

class CertificationSuccessCallback implements LoginManager.UserInfoCallback {

    final UserCertificationCallback callback;

    CertificationSuccessCallback(UserCertificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(UserInfoVo.DataBean data) {
        UserInfoVo.DataBean oldUser = UserManager.getInstance().getUser();
        // Token, uid and auth are copied from the stored user onto the fresh data, and it is saved
        // only when a user with a token is stored.
        if (oldUser != null && !TextUtils.isEmpty(oldUser.getToken())) {
            data.setToken(oldUser.getToken());
            data.setUid(oldUser.getUid());
            data.setAuth(oldUser.getAuth());
            callback.fragment.userPresenter.saveUser(data);
        }
        EventBus2.getInstance().post("UPDATE_POINT", 0);

        // Stores the values the user submitted, not fields from the fetched data.
        UserManager.getInstance().saveCertification(callback.name, callback.idCardNumber);

        callback.fragment.loadingComplete();

        ToastUtils.showWarning("实名认证成功");
        // This reports RESULT_OK to the previous fragment before popping.
        callback.fragment.setFragmentResult(CertificationFragment.RESULT_OK, null);
        callback.fragment.pop();
    }

    @Override
    public void onError(String message) {
        // Ends the loading that UserCertificationCallback.onStart began.
        callback.fragment.loadingComplete();
        ToastUtils.showError(message);
    }
}
