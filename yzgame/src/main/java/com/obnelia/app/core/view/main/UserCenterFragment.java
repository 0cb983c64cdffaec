/*
 * Builds the user centre screen: a profile header, counts for points, stored items and ways, a
 * daily sign-in row, order shortcuts, and links to share, about and feedback. bindView wires every
 * view and click. init then fetches fresh user info through LoginManager and shows it with
 * setData, or shows logged-out placeholders through initStart. init runs again after
 * pull-to-refresh, after a successful sign-in, and on each "UPDATE_USER" event from EventBus2,
 * which initView subscribes to and onDestroyView disposes. Most actions first pass checkLogin; the
 * settings and help icons and the three order shortcuts do not.
 */
package com.obnelia.app.core.view.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.BottomAreaHelper;
import com.obnelia.app.core.view.dialog.DialogHelper;
import com.obnelia.app.core.view.kefu.FeedBackFragment;
import com.obnelia.app.core.view.share.ShareMainFragment;
import com.obnelia.app.core.view.user.AboutFragment;
import com.obnelia.app.core.view.user.MyPointFragment;
import com.obnelia.app.core.view.user.MyStoreItemFragment;
import com.obnelia.app.core.view.user.MyWayItemFragment;
import com.obnelia.app.core.view.user.SignViewHelper;
import com.obnelia.app.core.view.user.UserSettingFragment;
import com.obnelia.app.core.view.user.welfare.MyOrderFragment;
import com.obnelia.app.core.vm.community.task.data.SignInfo;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.bus.EventBus2;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.app.widget.VerticalSwipeRefreshLayout;
import com.obnelia.yzgame.R;

public class UserCenterFragment extends BaseFragment {
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;
    private TextView nick_name;
    private TextView phone;
    private ImageView setting;
    private ImageView kefu;
    private LinearLayout point_area;
    private LinearLayout store_area;
    private LinearLayout way_area;

    private TextView all;
    private TextView finish;
    private TextView wait;

    private View share;

    private TextView point_num;
    private TextView store_num;
    private TextView way_num;

    private View layout1;
    private View layout2;
    private View layout3;

    private ImageView head;
    private ImageView signRule;

    private View signLayout;
    private TextView signBtn;

    private LoginManager userPresenter;

    /**
     * Stream and subscription for "UPDATE_USER" events; a null observable means this view has not
     * subscribed yet.
     */
    private Observable<Integer> observable;
    private Disposable disposable;

    private void bindView(){
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.main_content_area);
        nick_name = findViewById(R.id.nick_name);
        phone = findViewById(R.id.phone);
        setting = findViewById(R.id.iv_setting);
        kefu = findViewById(R.id.iv_kefu);
        point_area = findViewById(R.id.point_area);
        store_area = findViewById(R.id.store_area);
        way_area = findViewById(R.id.way_area);

        // share must be bound before initAction runs, because initAction sets its click listener.
        share = findViewById(R.id.share);

        point_num = findViewById(R.id.point_num);
        store_num = findViewById(R.id.store_num);
        way_num = findViewById(R.id.way_num);
        swipeRefreshLayout.setScrollUpChild(scrollView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is hidden at once; data reloads only if checkLogin passes.
            swipeRefreshLayout.setRefreshing(false);
            if(checkLogin()) {
                init();
            }
        });

        setting.setOnClickListener(v-> startFragment(new UserSettingFragment()));
        kefu.setOnClickListener(v-> goKefuCenter());

        point_area.setOnClickListener(v->{
            if(checkLogin()) {
                startFragment(new MyPointFragment());
            }
        });
        store_area.setOnClickListener(v->{
            if(checkLogin()) {
                startFragment(new MyStoreItemFragment());
            }
        });
        way_area.setOnClickListener(v->{
            if(checkLogin()){
                startFragment(new MyWayItemFragment());
            }
        });

        head = findViewById(R.id.head_img);
        signRule = findViewById(R.id.sign_rule);
        signLayout = findViewById(R.id.sign_layout);
        signBtn = findViewById(R.id.sign_btn);

        // Initial sign action; setData replaces this listener once the sign status is known.
        signBtn.setOnClickListener(v->{
            if(checkLogin()) {
                sign();
            }
        });

        signRule.setOnClickListener(v->{
            DialogHelper.showSignHintDialog(_mActivity);
        });

        ViewGroup bottomArea = findViewById(R.id.bottom_area);
        BottomAreaHelper.bind(activity, bottomArea);

        initAction();
        init();
    }


    private void init(){
        // Each reload scrolls the page back to the top.
        scrollView.smoothScrollTo(0, 0);
        if(UserManager.getInstance().isLoggedIn()){
            userPresenter.fetchUserInfo(new LoginManager.UserInfoCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(UserInfoVo.DataBean bean) {
                    showSuccess();
                    // The fetched bean is saved and shown only when a stored user with a non-empty
                    // token exists. Its token, uid and auth are copied onto the bean first, so the
                    // saved user keeps them; with no token, the screen stays as it was.
                    UserInfoVo.DataBean user = UserManager.getInstance().getUser();
                    if(user!=null&&!TextUtils.isEmpty(user.getToken())){
                        bean.setToken(user.getToken());
                        bean.setUid(user.getUid());
                        bean.setAuth(user.getAuth());
                        userPresenter.saveUser(bean);
                        setData(bean);
                    }
                }

                @Override
                public void onError(String msg) {

                }
            });
        }else{
            showSuccess();
            initStart();
        }
    }

    private void initAction(){
        all = findViewById(R.id.all);
        finish = findViewById(R.id.finish);
        wait = findViewById(R.id.wait);

        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);

        layout1.setOnClickListener(v->{
            if(checkLogin()) {
                startFragment(new ShareMainFragment());
            }
        });

        share.setOnClickListener(v->{
            if(checkLogin()) {
                startFragment(new ShareMainFragment());
            }
        });

        layout2.setOnClickListener(v->{
            if(checkLogin()){
                startFragment(new AboutFragment());
            }
        });

        layout3.setOnClickListener(v->{
            if(checkLogin()) {
                startFragment(new FeedBackFragment());
            }
        });

        // Order tabs map to index 0 for all, 1 for wait and 2 for finish, so wait comes before
        // finish here.
        all.setOnClickListener(v->startFragment(MyOrderFragment.newInstance(0)));
        wait.setOnClickListener(v->startFragment(MyOrderFragment.newInstance(1)));
        finish.setOnClickListener(v->startFragment(MyOrderFragment.newInstance(2)));
    }

    private void initStart(){
        // Logged-out placeholders; tapping the name runs checkLogin.
        head.setImageResource(R.mipmap.ic_login_out);
        nick_name.setText("请登录");
        point_num.setText("--");
        store_num.setText("--");
        way_num.setText("--");

        phone.setVisibility(View.GONE);

        nick_name.setOnClickListener(v->{
            checkLogin();
        });
    }

    private void setData(UserInfoVo.DataBean data){
        head.setImageResource(R.mipmap.ic_login_in);
        phone.setVisibility(View.VISIBLE);
        // The masked phone comes from the stored user, not from data; init only reaches setData
        // when a stored user exists.
        phone.setText(UserManager.getInstance().getUser().hidePhone());
        nick_name.setText(data.username);
        point_num.setText(String.valueOf(data.getIntegral()));
        // The store count shows me_like and the way count shows me_see.
        store_num.setText(String.valueOf(data.me_like));
        way_num.setText(String.valueOf(data.me_see));

        SignViewHelper.bindPackRewards(signLayout, data.sign_days, data.integral_amount_arr);

        // Only a sign_status of 0 gives an active button that signs in; any other value gives a
        // gray button that only shows a toast.
        if(data.sign_status==0){
            signBtn.setTextColor(ColorUtils.getColor(R.color.white));
            signBtn.setBackgroundResource(R.drawable.shape_btn_gradient_default);
            signBtn.setText("签到领取奖励");
            signBtn.setOnClickListener(v->{
                if(checkLogin()) {
                    sign();
                }
            });
        }else{
            signBtn.setTextColor(ColorUtils.getColor(R.color.white));
            signBtn.setBackgroundResource(R.drawable.a_test_bg7_gray);
            signBtn.setText("今日已签到");
            signBtn.setOnClickListener(v->{
                ToastUtils.showNormal("今日已签，明天再来哦~");
            });
        }
    }

    private void sign(){
        if(checkLogin()) {
            userPresenter.fetchSignInfo(new LoginManager.SignInCallback() {
                @Override
                public void onStart() {
                    // Every path below ends with loadingComplete, so the loading overlay closes
                    // whatever the result.
                    loading();
                }

                @Override
                public void onNotSigned() {
                    // Not signed: the overlay closes with no toast and no reload.
                    loadingComplete();
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showError(msg);
                    loadingComplete();
                }

                @Override
                public void onSuccess(SignInfo data) {
                    // A toast appears only for a positive reward; init then reloads the user so
                    // setData repaints the sign row with the new status.
                    if(data.integral>0){
                        ToastUtils.showSuccess("获得" + data.integral + "积分");
                    }
                    loadingComplete();
                    init();
                }
            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Created before bindView because bindView ends by calling init, which uses it.
        userPresenter = new LoginManager();
        bindView();
        // Subscribes only once per view; onDestroyView clears observable for the next one.
        if(observable==null){
            // Each event reruns init on the main thread; the integer value is not used.
            observable = EventBus2.getInstance().observe("UPDATE_USER");
            disposable = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(index->{
                        init();
                    });
        }
        // The content is shown at once, before the user request returns.
        showSuccess();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing and removing the channel here ends the subscription; a recreated view on this
        // instance subscribes again.
        if(disposable!=null) disposable.dispose();
        observable = null;
        // Removing the channel as well as disposing ends this subscription before a recreated view
        // subscribes again.
        EventBus2.getInstance().remove("UPDATE_USER");
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_welfare_main;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
