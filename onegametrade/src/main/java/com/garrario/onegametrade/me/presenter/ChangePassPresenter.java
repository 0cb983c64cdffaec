/*
 * Sends a password change to the server. Only a reply where isOk is true reaches liveData. Server
 * rejections and transport errors are shown as toasts instead, so in those cases observers get no
 * update at all.
 */
package com.garrario.onegametrade.me.presenter;

import android.app.Activity;

import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ChangePassPresenter extends BasePresenter  {
    public ChangePassPresenter(Activity activity) {
        super(activity);
    }

    public void changePass(String oldPassword, String newPassword) {
        Map<String, String> map = new HashMap<>();
        // Mind the argument order: the new password is sent as "password" and the old one as
        // "oldpassword".
        map.put("password", newPassword);
        map.put("oldpassword", oldPassword);
        HttpModule.getInstance().modifyPwd(map, new BaseResultObserver<BaseResult>(mContext) {
            @Override
            public void onSucceedListener(BaseResult result) {
                if (result.isOk()) {
                    liveData.setValue(result);
                } else {
                    // The server's own message is shown, and liveData is left untouched.
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onErrorListener(String message) {
                ToastUtils.show(message);
            }
        });
    }
}
