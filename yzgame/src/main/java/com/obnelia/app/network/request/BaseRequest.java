/*
 * Base of the request classes: owns an ApiClient, keeps a uid/token map from the logged-in user
 * and merges it into each parameter map, and reacts to an expired login by clearing the user,
 * opening the login screen and showing the error.
 */
package com.obnelia.app.network.request;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import com.obnelia.app.session.UserManager;
import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.login.LoginActivity;
import com.obnelia.app.utils.ActivityStack;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {

    //网络请求客户端
    public ApiClient client = new ApiClient();
    //用户验证参数
    private Map<String, String> authParams = new HashMap<>();

    public BaseRequest() {
        UserInfoVo.DataBean user = UserManager.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getToken())
                && user.getUid() != 0) {
            authParams.put("uid", String.valueOf(user.getUid()));
            authParams.put("token", String.valueOf(user.getToken()));
        }
    }

    public void addAuthParams(Map<String, String> map) {
        UserInfoVo.DataBean user = UserManager.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getToken())
                && user.getUid() != 0) {
            authParams.put("uid", String.valueOf(user.getUid()));
            authParams.put("token", String.valueOf(user.getToken()));
        }
        if (authParams.size() > 0) {
            map.putAll(authParams);
        }
    }

    public void handleTokenExpired(String message) {
        Logger.d("用户token过期");
        try {
            // The cast runs before clearUser, so a current activity that isn't a BaseActivity
            // throws here: the user stays, no login screen opens, and the toast below still shows.
            Activity activity = (BaseActivity) ActivityStack.getInstance().currentActivity();
            UserManager.getInstance().clearUser();
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.showError(message);
    }

}
