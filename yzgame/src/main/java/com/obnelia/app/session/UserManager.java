package com.obnelia.app.session;

import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.model.result.ApiResult;
import com.obnelia.app.utils.bus.EventBus2;
import com.obnelia.app.utils.prefs.SharedPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 登录用户管理
 * </p>
 * Keeps the logged-in user in memory; saving also stores the uid and auth that the next start
 * logs in with again (LoginManager.restoreSession).
 */
public class UserManager {

    /**
     * These names are read back at start-up to restore the session; renaming them drops every
     * stored login.
     */
    public static final String SP_NAME = "SP_USER_INFO_MODEL";
    public static final String KEY_LAST_LOGIN_UID = "KEY_USER_INFO_MODEL_LAST_LOGIN_UID";
    public static final String KEY_LAST_LOGIN_AUTH = "KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH";

    private static UserManager instance;

    private UserInfoVo.DataBean user;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserInfoVo.DataBean getUser() {
        return user;
    }

    public UserInfoVo.DataBean getUserInfo() {
        return getUser();
    }

    public boolean isLogin() {
        // Login is judged by uid and token; the stored auth is not checked here.
        return user != null && user.getUid() != 0 && user.getToken() != null && !user.getToken().isEmpty();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * Sets the user of a restored session, whose uid and auth are stored already.
     */
    public void setUser(UserInfoVo.DataBean user) {
        // Memory only: nothing is written to prefs and no login event is posted.
        this.user = user;
    }

    /**
     * Saves a new login and hands it on to the screens that wait for one.
     */
    public void saveUser(UserInfoVo.DataBean user) {
        // The user is saved first, so listeners reacting to the event already see the new user.
        saveUser(user, false);
        handOnLoginOrLogout();
    }

    /**
     * Saves without handing on, as the profile screens do with a user they fetched.
     *
     * @param keepAuth keep the stored auth when the new user carries none
     */
    public void saveUser(UserInfoVo.DataBean user, boolean keepAuth) {
        this.user = user;
        // A null user clears memory only; the stored uid and auth stay, unlike in clearUser.
        if (user == null) {
            return;
        }
        SharedPrefs prefs = new SharedPrefs(SP_NAME);
        prefs.put(KEY_LAST_LOGIN_UID, user.getUid());
        // With keepAuth false the auth is always written, with null stored as "". With keepAuth
        // true, a null or empty auth leaves the stored one. For example, keepAuth true with auth
        // "" keeps the old auth.
        if (!keepAuth || (user.getAuth() != null && !user.getAuth().isEmpty())) {
            prefs.putString(KEY_LAST_LOGIN_AUTH, user.getAuth() == null ? "" : user.getAuth());
        }
    }

    /**
     * Changes only the in-memory user, so the change is lost on the next restore; with no user it
     * does nothing.
     */
    public void updateMobile(String mobile) {
        if (user != null) {
            user.setMobile(mobile);
        }
    }

    public void saveCertification(String realName, String idCard) {
        if (user != null) {
            user.setReal_name(realName);
            user.setIdcard(idCard);
        }
    }

    /**
     * Forgets the user and the stored session, so the next start is logged out, and hands the
     * logout on.
     */
    public void clearUser() {
        user = null;
        SharedPrefs prefs = new SharedPrefs(SP_NAME);
        prefs.remove(KEY_LAST_LOGIN_UID);
        prefs.remove(KEY_LAST_LOGIN_AUTH);
        handOnLoginOrLogout();
    }

    /**
     * Code 20000 reaches BaseFragment.onUserReLogin and MainActivity; "UPDATE_USER" reloads the
     * profile tab.
     */
    private void handOnLoginOrLogout() {
        EventBus.getDefault().post(new ApiResult<>(20000));
        EventBus2.getInstance().post("UPDATE_USER", 0);
    }

    public void logout() {
        clearUser();
    }
}
