/*
 * First stage of submitting a verification. It shows a loading message, then on success ignores
 * the returned string and fetches user info through CertificationSuccessCallback, so loading stays
 * on until that second request ends.
 */
package com.obnelia.app.core.view.user;

import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.log.ToastUtils;

class UserCertificationCallback implements LoginManager.TokenCallback {

    final CertificationFragment fragment;
    final String name;
    final String idCardNumber;

    UserCertificationCallback(CertificationFragment fragment, String name, String idCardNumber) {
        this.fragment = fragment;
        this.name = name;
        this.idCardNumber = idCardNumber;
    }

    @Override
    public void onStart() {
        fragment.loading("正在实名认证...");
    }

    @Override
    public void onSuccess(String data) {
        fragment.userPresenter.fetchUserInfo(new CertificationSuccessCallback(this));
    }

    @Override
    public void onError(String message) {
        ToastUtils.showError(message);
        // On failure no user info is fetched, so loading ends here.
        fragment.loadingComplete();
    }
}
