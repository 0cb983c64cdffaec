/*
 * Builds the user profile tab: it binds views, routes each tapped row to its screen and shows
 * login state, phone number, cache size and a version label. Login state comes from MMkvUtils. A
 * LoginEvent on the "login" LiveDataBus channel, or the initial call, redraws the header through
 * initUserData. A LOGIN event also asks MePresenter for the user center. Its result is saved to
 * MMkvUtils before the phone line reads it back. Cache size is recomputed on every resume and
 * again after a confirmed cache clear.
 */
package com.garrario.onegametrade.me;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.garrario.library.utils.H5Url;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseFragment;
import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.event.LoginEvent;
import com.garrario.onegametrade.home.activity.MessageActivity;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.kefu.H5Activity;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.me.activity.MyCardActivity;
import com.garrario.onegametrade.me.activity.MyUserNumActivity;
import com.garrario.onegametrade.me.activity.UserCenterActivity;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.me.bean.UserInfo;
import com.garrario.onegametrade.me.presenter.MePresenter;
import com.garrario.onegametrade.utils.DataCleanManager;
import com.garrario.onegametrade.utils.MMkvUtils;

/**
 * The fragment is its own click listener, so every clickable row is handled in the id switch of
 * onClick.
 */
public class MeFragment extends BaseFragment<MePresenter> implements View.OnClickListener {
    private LinearLayout mLinTitleBar;
    private LinearLayout mLinUser;
    private ImageView mIvUser;
    private TextView mTvUserName;
    private TextView mTvMsg;
    private TextView mTvAccount;
    private TextView mTvGift;
    private TextView mTvAboutMe;
    private TextView mTvUserAgreement;
    private TextView mTvPrivAgreement;
    private TextView mTvCleanHc;
    private ImageView mIvKefu;
    private NestedScrollView mScrollView;
    private TextView mCacheData;
    private TextView tvVersionName;
    private TextView mTvUserPhone;

    @Override
    protected void initView() {
        mScrollView = findViewById(R.id.scrollView);
        mLinTitleBar = findViewById(R.id.lin_title_bar);
        mLinUser = findViewById(R.id.lin_user);
        mIvUser = findViewById(R.id.iv_user);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUserPhone = findViewById(R.id.tv_user_phone);
        mTvMsg = findViewById(R.id.tv_msg);
        mTvAccount = findViewById(R.id.tv_account);
        mTvGift = findViewById(R.id.tv_gift);
        mTvAboutMe = findViewById(R.id.tv_about_me);
        mTvUserAgreement = findViewById(R.id.tv_user_agreement);
        mTvPrivAgreement = findViewById(R.id.tv_priv_agreement);
        mTvCleanHc = findViewById(R.id.tv_clean_hc);
        mIvKefu = findViewById(R.id.iv_kefu);
        mCacheData = findViewById(R.id.cache_data);
        tvVersionName = findViewById(R.id.tv_version_name);

        // Every view registered here must have a branch in onClick, or taps on it do nothing.
        mLinUser.setOnClickListener(this);
        mIvKefu.setOnClickListener(this);
        mTvMsg.setOnClickListener(this);
        mTvGift.setOnClickListener(this);
        mTvAccount.setOnClickListener(this);
        mTvAboutMe.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        mTvPrivAgreement.setOnClickListener(this);
        mTvCleanHc.setOnClickListener(this);
        // These two views are only needed for clicks, so they get no fields.
        findViewById(R.id.lin_cache).setOnClickListener(this);
        findViewById(R.id.tv_yq).setOnClickListener(this);

        // Above a vertical scroll of 215 the title bar gets a solid background, and below it the
        // background is transparent. Changing the threshold moves the point where the bar
        // switches.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY >= 215) {
                    mLinTitleBar.setBackgroundColor(getColor(R.color.bottom_select_color));
                } else {
                    mLinTitleBar.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // Any event on the channel redraws the header, including a logout. Only a LOGIN state also
        // refetches the user center; the fetched phone number arrives later through the observer
        // below.
        LiveDataBus.get().getChannel("login", LoginEvent.class).observe(this, new Observer<LoginEvent>() {
            @Override
            public void onChanged(LoginEvent loginEvent) {
                // The constant is the receiver of equals, so a null state reads as not LOGIN and
                // does not throw.
                if (LoginEvent.LOGIN.equals(loginEvent.getState())) {
                    mPersenter.userCenter();
                }
                initUserData();
            }
        });

        // MePresenter's result is stored first and then read back from MMkvUtils, so the header
        // and the rest of the app see the same saved copy.
        mPersenter.observe(new LiveObserver<UserCenter>() {
            @Override
            public void onSuccess(BaseResult<UserCenter> result) {
                // A failed result leaves both the stored copy and the phone line as they were.
                if (result.isOk()) {
                    MMkvUtils.saveUserCenter(result.getData());
                    mTvUserPhone.setText("手机：" + MMkvUtils.getUserCenter().getMobile());
                }
            }
        });

        // Draws the header once from stored state, because the channel observer only fires when an
        // event arrives.
        initUserData();
    }

    @Override
    public MePresenter getPersenter() {
        // Called by BaseFragment to get the presenter that the code here uses as mPersenter.
        return new MePresenter(mActivity);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_me;
    }

    @Override
    public void onResume() {
        super.onResume();
        mCacheData.setText(DataCleanManager.getCacheSize(mContext));
        tvVersionName.setText("版本号：1.4.1");
    }

    @Override
    public void onClick(View view) {
        // Tapping the user row opens LoginActivity when logged out and UserCenterActivity when
        // logged in, so that one row serves both states.
        if (view.getId() == R.id.lin_user) {
            if (!MMkvUtils.isLogin()) {
                startActivity(LoginActivity.class);
            } else {
                startActivity(UserCenterActivity.class);
            }
        } else if (view.getId() == R.id.iv_kefu) {
            H5Activity.ToActivity(mActivity, H5Url.kefu, "帮助中心");
        } else if (view.getId() == R.id.tv_msg) {
            MessageActivity.toActivity(mContext);
        } else if (view.getId() == R.id.tv_account) {
            MyUserNumActivity.toActivity(mContext);
        } else if (view.getId() == R.id.tv_gift) {
            MyCardActivity.toActivity(mContext);
        } else if (view.getId() == R.id.tv_about_me) {
            H5Activity.ToActivity(mActivity, H5Url.about, "关于我们");
        } else if (view.getId() == R.id.tv_user_agreement) {
            H5Activity.ToActivity(mContext, H5Url.APP_REGISTRATION_PROTOCOL, "用户协议");
        } else if (view.getId() == R.id.tv_priv_agreement) {
            H5Activity.ToActivity(mContext, H5Url.APP_PRIVACY_PROTOCOL, "隐私协议");
        } else if (view.getId() == R.id.tv_clean_hc) {
            // no action for this item
        } else if (view.getId() == R.id.lin_cache) {
            clearCache();
        } else if (view.getId() == R.id.tv_yq) {
            H5Activity.ToActivity(mActivity, H5Url.share, "邀请好友", true);
        }
    }

    /**
     * Chooses the header from MMkvUtils.isLogin. A logged-in user gets the login icon and
     * username. A logged-out user gets the logout icon and placeholder texts.
     */
    private void initUserData() {
        if (MMkvUtils.isLogin()) {
            UserInfo userInfo = MMkvUtils.getUserInfo();
            mIvUser.setImageResource(R.mipmap.icon_user_login);
            mTvUserName.setText(userInfo.getUsername());
            // When no user center is stored yet, the phone line keeps its earlier text until the
            // user center observer above sets it.
            if (MMkvUtils.getUserCenter() != null) {
                mTvUserPhone.setText("手机：" + MMkvUtils.getUserCenter().getMobile());
            }
        } else {
            mIvUser.setImageResource(R.mipmap.icon_user_logout);
            mTvUserName.setText("登录/注册");
            mTvUserPhone.setText("您还未进行登录");
        }
    }

    /**
     * Clearing needs a tap on the positive button; the negative button only dismisses the dialog.
     */
    private void clearCache() {
        new AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("是否清除缓存")
                .setPositiveButton("是", (dialog, which) -> {
                    dialog.dismiss();
                    // The clear runs before the size is read again, so the label shows the size
                    // after clearing.
                    DataCleanManager.clearIntExtCache(mContext);
                    ToastUtils.show("清理缓存成功");
                    mCacheData.setText(DataCleanManager.getCacheSize(mContext));
                })
                .setNegativeButton("否", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create().show();
    }

}
