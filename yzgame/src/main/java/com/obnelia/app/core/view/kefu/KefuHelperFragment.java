/*
 * Shows the customer-service home page. initView calls init, which binds the views, turns the
 * action bar white, refreshes the stored user info and requests the page through KefuPresenter. On
 * success the content state is shown and setData fills the fangpian hint, the two question lists
 * and the contact and feedback buttons. On failure the error state shows, and onStateRefresh
 * requests the page again. Each hint or question tap opens a KefuInfoShowFragment with that
 * entry's title and content.
 */
package com.obnelia.app.core.view.kefu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.data.model.KefuPage;
import com.obnelia.app.core.view.kefu.helper.KefuListBuilder;
import com.obnelia.app.core.view.kefu.helper.KefuPresenter;
import com.obnelia.app.session.UserInfoUtil;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.yzgame.R;

public class KefuHelperFragment extends BaseFragment {
    private LinearLayout start_list;
    private LinearLayout end_list;
    private KefuPresenter presenter = new KefuPresenter();
    private View kefu;
    private View reback;
    private ImageView iv_back;
    private TextView tv_title;

    private void getData() {
        presenter.loadKefuPage(new KefuPresenter.PageCallback() {
            @Override
            public void onPageStart() {

            }

            @Override
            public void onPageSuccess(KefuPage kefuPage) {
                showSuccess();
                setData(kefuPage);
            }

            @Override
            public void onError(String error) {
                showError(error);
            }
        });
    }

    private void init() {
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        initActionBackBarAndTitle("联系客服");
        // Title colour and back icon are set after initActionBackBarAndTitle, so these white
        // settings come last and take effect.
        tv_title.setTextColor(ColorUtils.getColor(R.color.white));
        iv_back.setImageResource(R.mipmap.ic_actionbar_back_white);
        kefu = findViewById(R.id.kefu);
        reback = findViewById(R.id.reback);
        start_list = findViewById(R.id.start_list);
        end_list = findViewById(R.id.end_list);
        hint = findViewById(R.id.hint);
        // A logged-out session passes null, so UserInfoUtil is updated either way before the page
        // loads.
        if (UserManager.getInstance().isLogin()) {
            UserInfoUtil.updateUserInfo(UserManager.getInstance().getUserInfo());
        } else {
            UserInfoUtil.updateUserInfo(null);
        }
        // Called only after every view is bound, because onPageSuccess writes straight into them.
        getData();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // A retry from the error state repeats the same request, and a second success runs setData
        // again.
        getData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_kefu_main;
    }

    @Override
    public int getContentResId() {
        return R.id.swipe_refresh_layout;
    }

    private TextView hint;

    @Override
    public void initView(Bundle inState) {
        super.initView(inState);
        init();//view的创建
    }

    private void setData(KefuPage kefuPage) {

        // Listeners are attached only once data arrives, so these buttons ignore taps before a
        // successful load; each later load replaces them.
        kefu.setOnClickListener(view -> {
            KefuPresenter.contactKefu(activity);
        });
        reback.setOnClickListener(view -> {
            // Feedback opens only when checkLogin returns true.
            if (checkLogin()) {
                startFragment(new FeedBackFragment());
            }
        });
        // kefuPage.fangpian must be non-null, since its title is read right away.
        KefuPage.Data fangpian = kefuPage.fangpian;
        hint.setText(fangpian.title);
        hint.setOnClickListener(view -> {
            KefuPage.Data fangpian1 = kefuPage.fangpian;
            start(KefuInfoShowFragment.newInstance(fangpian1.title, fangpian1.content));
        });
        // The builder clears both lists before refilling them, so repeated loads don't stack rows.
        new KefuListBuilder().buildLists(activity, start_list, end_list, kefuPage, (title, content) -> start(KefuInfoShowFragment.newInstance(title, content)));
    }
}
