/*
 * Groups account operations behind one UserRequest and one TaskRequest built in the constructor:
 * SMS codes, mobile login and binding, real-name certification, user-center lookups, sign-in
 * status and customer-service messages. Most methods forward their callback unchanged.
 * restoreSession is the exception. It reads the last uid and auth from shared preferences and logs
 * in automatically. It then fetches the full profile, stores it in UserManager and broadcasts it
 * on LiveBus under refreshUserInfoKey.
 */
package com.obnelia.app.core.api.login;

import android.text.TextUtils;

import com.obnelia.app.config.EventKeys;
import com.obnelia.app.core.data.model.Message;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.vm.community.task.data.SignInfo;
import com.obnelia.app.network.request.TaskRequest;
import com.obnelia.app.network.request.UserRequest;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.prefs.SharedPrefs;

import com.mvvm.event.LiveBus;

import java.util.List;

public class LoginManager {

    // ================= 回调接口 =================

    public interface TokenCallback {
        void onStart();

        void onSuccess(String token);

        void onError(String msg);
    }

    public interface AutoLoginCallback {
        void onStart();

        void onSuccess(UserInfoVo.DataBean dataBean);

        void onError(String msg);
    }

    public interface UserInfoCallback {
        void onStart();

        void onSuccess(UserInfoVo.DataBean dataBean);

        void onError(String msg);
    }

    public interface SignInCallback {
        void onStart();

        void onSuccess(SignInfo entity);

        /**
         * This is a third outcome besides success and error; which responses lead to it is decided
         * by TaskRequest.signIn.
         */
        void onNotSigned();

        void onError(String msg);
    }

    public interface MessageListCallback {
        void onStart();

        void onSuccess(List<Message> dataBeans);

        void onError(String msg);
    }

    /**
     * restoreSession calls this on every path, whether or not a saved session existed and whether
     * or not auto-login succeeded.
     */
    public interface NoSessionCallback {
        void onNoSession();
    }

    // ================= 依赖 =================

    private UserRequest userRequest;
    private TaskRequest signRequest;

    public LoginManager() {
        this.userRequest = new UserRequest();
        this.signRequest = new TaskRequest();
    }

    // ================= 业务逻辑 =================

    /**
     * 加载消息列表
     */
    public void loadMessages(int type, final MessageListCallback callback) {
        userRequest.loadCustomerServiceMessages(type, callback);
    }

    public void verifyBoundMobile(String phone, String code, final TokenCallback callback) {
        // This is the same request as bindMobile; the two methods differ only in the leading flag,
        // true here and false there.
        userRequest.bindMobile(true, phone, code, callback);
    }

    public void bindMobile(String phone, String code, final TokenCallback callback) {
        userRequest.bindMobile(false, phone, code, callback);
    }

    public void addCertification(String realName, String idCard, final TokenCallback callback) {
        userRequest.addCertification(realName, idCard, callback);
    }

    public void fetchUserInfo(final UserInfoCallback callback) {
        userRequest.getCurrentUserCenter(callback);
    }

    /**
     * 获取指定用户信息
     */
    public void fetchUserInfoById(int targetUserId, String token, final UserInfoCallback callback) {
        userRequest.getUserCenter(targetUserId, token, callback);
    }

    public void requestSmsCode(String mobile, int isCheck, final TokenCallback callback) {
        userRequest.requestSmsCode(mobile, isCheck, callback);
    }

    public void loginByMobile(String phone, String code, final AutoLoginCallback callback) {
        userRequest.loginByMobile(phone, code, callback);
    }

    /**
     * 获取签到信息
     */
    public void fetchSignInfo(final SignInCallback callback) {
        signRequest.signIn(callback);
    }

    /**
     * 恢复会话（检查本地 SP 里的登录信息）
     */
    public void restoreSession(final NoSessionCallback callback) {
        // These keys must match the ones used when the session was saved. A null or empty auth
        // string means there is no saved session and ends the flow at once.
        SharedPrefs prefs = new SharedPrefs("SP_USER_INFO_MODEL");
        final int uid = prefs.getInt("KEY_USER_INFO_MODEL_LAST_LOGIN_UID");
        String auth = prefs.getString("KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH");

        if (TextUtils.isEmpty(auth)) {
            callback.onNoSession();
        } else {
            // 自动登录逻辑调用
            userRequest.autoLogin(String.valueOf(uid), auth, new AutoLoginCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(UserInfoVo.DataBean dataBean) {
                    if (dataBean != null) {
                        // 成功后获取完整用户信息
                        fetchUserInfoById(dataBean.getUid(), dataBean.getToken(), new UserInfoCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(UserInfoVo.DataBean user) {
                                if (user != null) {
                                    // The identity fields on the fetched profile are overwritten
                                    // before the user is stored: uid comes from preferences, while
                                    // token and auth come from the auto-login result.
                                    user.setUid(uid);
                                    user.setToken(dataBean.getToken());
                                    user.setAuth(dataBean.getAuth());
                                    UserManager.getInstance().setUser(user);
                                }
                                // This is posted even when user is null; listeners then receive
                                // whatever UserManager already held.
                                LiveBus.getDefault().postEvent(EventKeys.refreshUserInfoKey, UserManager.getInstance().getUser());
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        });
                    }
                    // 不等用户信息返回，直接回调
                    callback.onNoSession();
                }

                @Override
                public void onError(String msg) {
                    callback.onNoSession();
                }
            });
        }
    }

    /**
     * 保存用户信息
     */
    public void saveUser(UserInfoVo.DataBean user) {
        // The user is saved through UserManager with the flag false. The event then carries the
        // user read back from UserManager rather than the argument, with null as the middle
        // postEvent argument.
        UserManager.getInstance().saveUser(user, false);
        LiveBus.getDefault().postEvent(EventKeys.refreshUserInfoKey, null, UserManager.getInstance().getUser());
    }
}
