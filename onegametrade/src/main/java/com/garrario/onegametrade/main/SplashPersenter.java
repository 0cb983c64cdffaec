/*
 * Sends the splash network requests and posts each result on the shared liveData. Each result is
 * tagged with setNum so that SplashActivity's observers can tell them apart: 1 for marketInit, 2
 * for genre, and 3 for appInit and init. A failure is wrapped in a new BaseResult carrying the
 * error, with the same num, so the matching observer still receives it. appInit also starts
 * autoLogin, which updates stored user state directly instead of posting to liveData.
 */
package com.garrario.onegametrade.main;

import android.app.Activity;

import com.garrario.library.base.IdUtils;
import com.garrario.onegametrade.game.bean.GenerBean;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.main.bean.AppInitBean;
import com.garrario.onegametrade.main.bean.AuthLoginBean;
import com.garrario.onegametrade.main.bean.InitBean;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashPersenter extends BasePresenter {
    public SplashPersenter(Activity activity) {
        super(activity);
    }

    public void init(boolean open) {
        // Posts a result tagged 3 at once, without any network request.
        liveData.setValue(new BaseResult().setNum(3));
    }

    public void genre() {
        HashMap<String, String> map = new HashMap<>();
        HttpModule.getInstance().genre(map, new BaseResultObserver<BaseResult<List<GenerBean>>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<GenerBean>> listBaseResult) {
                liveData.setValue(listBaseResult.setNum(2));
            }

            @Override
            public void onErrorListener(String error) {
                // SplashActivity's num-2 observer shows this error result's message as a toast.
                liveData.setValue(new BaseResult(error).setNum(2));
            }
        });
    }

    public void marketInit() {
        HashMap<String, String> map = new HashMap<>();
        HttpModule.getInstance().marketInit(map, new BaseResultObserver<BaseResult<InitBean>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<InitBean> result) {
                // The InitBean reply keeps its ok flag, so SplashActivity can decide whether to
                // cache it.
                liveData.setValue(result.setNum(1));
            }

            @Override
            public void onErrorListener(String error) {
                liveData.setValue(new BaseResult(error).setNum(1));
            }
        });
    }

    public void appInit() {
        HashMap<String, String> map = new HashMap<>();
        HttpModule.getInstance().init(map, new BaseResultObserver<BaseResult<AppInitBean>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<AppInitBean> result) {
                liveData.setValue(result.setNum(3));
            }

            @Override
            public void onErrorListener(String error) {
                liveData.setValue(new BaseResult(error).setNum(3));
            }
        });
        // autoLogin is sent right after the init request, not after its reply, so the two run at
        // the same time.
        autoLogin();
    }
    public void autoLogin(){
        Map<String, String> map = new HashMap<>();
        // Runs only for a logged-in user with stored info, and sends that user's stored auth
        // value.
        if (MMkvUtils.isLogin() && MMkvUtils.getUserInfo() != null) {
            map.put("auth", MMkvUtils.getUserInfo().getAuth());
            HttpModule.getInstance().autoLogin(map, new BaseResultObserver<BaseResult<AuthLoginBean>>(mContext) {
                @Override
                public void onSucceedListener(BaseResult<AuthLoginBean> authLoginBeanBaseResult) {
                    // An ok reply refreshes the user center. Any other reply clears the saved
                    // user, calls Unicorn.logout and resets the tgid through IdUtils.initTgid.
                    if (authLoginBeanBaseResult.isOk()) {
                        userCenter();
                    }else {
                        MMkvUtils.saveUserInfo(null);
                        Unicorn.logout();//注销
                        IdUtils.initTgid();
                    }
                }

                @Override
                public void onErrorListener(String error) {

                }
            });
        }
    }


    public void userCenter() {
        HashMap<String, String> map = new HashMap<>();
        HttpModule.getInstance().userCenter(map, new BaseResultObserver<BaseResult<UserCenter>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<UserCenter> result) {
                // Only an ok reply replaces the cached UserCenter; errors are ignored.
                if (result.isOk()) {
                    MMkvUtils.saveUserCenter(result.getData());
                }
            }

            @Override
            public void onErrorListener(String error) {

            }
        });
    }



}
