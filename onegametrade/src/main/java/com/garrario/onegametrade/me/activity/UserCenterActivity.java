/*
 * Settings screen with four entries, for certification, changing the phone number, changing the
 * password, and logging out. It listens on the LiveDataBus "login" channel, asks the presenter for
 * the user center on every event, and caches successful results through MMkvUtils.saveUserCenter.
 * Logging out clears the saved user info, logs out of Unicorn, resets the tgid through IdUtils,
 * posts a LOGOUT event with handle set to true on the "login" channel, and then closes the screen.
 */
package com.garrario.onegametrade.me.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.garrario.library.base.IdUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.event.LoginEvent;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.me.presenter.UserCenterPresenter;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseTitleActivity<UserCenterPresenter> implements View.OnClickListener {


    @Override
    public UserCenterPresenter getPersenter() {
        return new UserCenterPresenter(mActivity);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_user_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // All four entries go through the single onClick below, which picks the action by view id.
        this.findViewById(R.id.tv_certification).setOnClickListener(this::onClick);
        this.findViewById(R.id.tv_changeNumber).setOnClickListener(this::onClick);
        this.findViewById(R.id.tv_changePass).setOnClickListener(this::onClick);
        this.findViewById(R.id.tv_logout).setOnClickListener(this::onClick);

        // Observed with this activity as lifecycle owner, so the listener is removed when the
        // screen is destroyed.
        LiveDataBus.get().getChannel("login", LoginEvent.class).observe(this, new Observer<LoginEvent>() {
            @Override
            public void onChanged(LoginEvent event) {
                // The event's state is not checked, so any event on the channel triggers a fresh
                // user-center request.
                mPersenter.userCenter();
            }
        });

        mPersenter.observe(new LiveObserver<UserCenter>() {
            @Override
            public void onSuccess(BaseResult<UserCenter> baseResult) {
                if (baseResult.isOk()) {
                    // A failed result leaves the cached user center as it was.
                    MMkvUtils.saveUserCenter(baseResult.getData());
                }

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // Nothing is loaded on start; the user center is requested only when a login-channel event
        // arrives.
        loadSuccess();
    }

    @Override
    public String getTitleName() {
        return "设置";
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_certification) {
            //认证
            CertificationActivity.toActivity(mActivity);
        } else if (view.getId() == R.id.tv_changeNumber) {
            // ChangePhoneActivity and ChangePassActivity are opened with mContext, while
            // CertificationActivity gets mActivity.
            ChangePhoneActivity.toActivity(mContext);
        } else if (view.getId() == R.id.tv_changePass) {
            ChangePassActivity.toActivity(mContext);
        } else if (view.getId() == R.id.tv_logout) {
            // Local state is cleared before the LOGOUT event is posted, so listeners that react to
            // it already see the user as logged out.
            MMkvUtils.saveUserInfo(null);
            Unicorn.logout();
            IdUtils.initTgid();
            // The event carries LOGOUT with handle set to true; the screen closes only after it
            // has been posted.
            LiveDataBus.get().getChannel("login").setValue(new LoginEvent().setState(LoginEvent.LOGOUT).setHandle(true));
            finish();
        }
    }
}
