package com.obnelia.app.config;

import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.session.UserManager;

/**
 * <p>
 * 当前会话
 * </p>
 * The logged-in user's token and id; empty and 0 when logged out.
 */
public class UserSession {

    public static String getToken() {
        UserInfoVo.DataBean user = UserManager.getInstance().getUser();
        // A user with a null token also gives "", so callers never get null.
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    public static int getUserId() {
        UserInfoVo.DataBean user = UserManager.getInstance().getUser();
        // A uid of 0 cannot be told apart from being logged out.
        return user == null ? 0 : user.getUid();
    }
}
