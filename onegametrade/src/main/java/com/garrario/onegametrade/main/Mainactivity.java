/*
 * Hosts the app's main screen, where four bottom tabs in a RadioGroup switch among the home, game,
 * task and me fragments. Each fragment is created on first use, kept in the FragmentManager, and
 * shown or hidden rather than replaced. initView wires the tabs and shows the home tab, and sets
 * an observer that shows an update dialog when loadData's version request returns. onResume keeps
 * the checked tab in step with the fragment in mContent, and honors a "position" extra that jumps
 * to the task tab.
 */
package com.garrario.onegametrade.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrario.library.utils.ILog;
import com.garrario.library.utils.ResCompat;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseActivity;
import com.garrario.onegametrade.game.GameFragment2;
import com.garrario.onegametrade.home.HomeFragment;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.main.presenter.MainPresenter;
import com.garrario.onegametrade.me.MeFragment;
import com.garrario.onegametrade.task.TaskFragment;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.utils.StateBarUtils;
import com.garrario.onegametrade.utils.down.dialog.VersionDialogHelper;
import com.garrario.onegametrade.utils.down.dialog.bean.VersionVo;

public class Mainactivity extends BaseActivity<MainPresenter> implements View.OnClickListener {

    private FrameLayout mFrlContent;

    private RadioButton mTabMainPage1;
    private RadioButton mTabMainPage2;
    private RadioButton mTabMainPage3;
    private RadioButton mTabMainPage4;
    private RadioGroup mRadiogroup;
    /**
     * The fragment currently shown; changeTabFragment compares against it and hides it before
     * showing another.
     */
    private Fragment mContent;
    private Fragment taskFragment;
    private Fragment gameFragment;
    private Fragment homeFragmeng;
    private Fragment meFragment;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;
    /**
     * Window, in milliseconds, within which a second back press closes the screen.
     */
    private final int BACK_OFF_INTERVAL_TIME = 2 * 1000;


    @Override
    public MainPresenter getPersenter() {
        return new MainPresenter(mActivity);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StateBarUtils.setImmersive(mActivity, true);
        mFrlContent = findViewById(R.id.frl_content);
        mTabMainPage1 = findViewById(R.id.tab_main_page_1);
        mTabMainPage2 = findViewById(R.id.tab_main_page_2);
        mTabMainPage3 = findViewById(R.id.tab_main_page_3);
        mTabMainPage4 = findViewById(R.id.tab_main_page_4);
        mRadiogroup = findViewById(R.id.radiogroup);
        mTabMainPage1.setOnClickListener(this::onClick);
        mTabMainPage2.setOnClickListener(this::onClick);
        mTabMainPage3.setOnClickListener(this::onClick);
        mTabMainPage4.setOnClickListener(this::onClick);
        initBottomTab();
        // Shows the home fragment by calling the handler directly, because checking the button in
        // code does not fire its click listener.
        onClick(mTabMainPage1);
        mRadiogroup.check(R.id.tab_main_page_1);
        mPersenter.observe(new LiveObserver<VersionVo>() {
            @Override
            public void onSuccess(BaseResult<VersionVo> data) {
                if (data.isOk()) {
                    new VersionDialogHelper(mActivity, () -> {
                        // The callback given to the dialog helper ends the process only when
                        // isforce equals 1; for any other value it does nothing.
                        if(data.getData().getIsforce()==1)
                            AppExit();
                    }).showVersion(data.getData());

                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume read the "position" extra of the newest launch rather
        // than the one that created the activity.
        setIntent(intent);
        getIntent().putExtras(intent);
    }


    public void AppExit() {
        try {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        loadSuccess();
    }

    @Override
    public void loadData() {
        mPersenter.getVersion();
    }

    private void changeTabFragment(Fragment to) {
        // Selecting the fragment already shown is a no-op, so repeated taps on the same tab run no
        // transaction.
        if (mContent == to) {
            return;
        } else {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                if (mContent != null) {
                    beginTransaction.hide(mContent);
                }
                // The first visit adds the fragment to frl_content; later visits only show it,
                // which keeps its views and state.
                beginTransaction.add(R.id.frl_content, to).commitAllowingStateLoss();
                // Running the transaction at once makes isAdded true immediately, so a quick
                // second tap does not try to add the same fragment twice.
                getSupportFragmentManager().executePendingTransactions();
            } else {
                if (mContent != null) {
                    beginTransaction.hide(mContent);
                }
                beginTransaction.show(to).commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
            mContent = to;
        }
    }

    private void initFragment(int i) {

        // Indexes run 0 home, 1 game, 2 task, 3 me; note that onClick maps tab 3 to index 3 and
        // tab 4 to index 2.
        switch (i) {
            case 0:
                if (homeFragmeng == null) {
                    homeFragmeng = new HomeFragment();
                }
                changeTabFragment(homeFragmeng);
                break;
            case 1:
                if (gameFragment == null) {
                    gameFragment = new GameFragment2();
                }
                changeTabFragment(gameFragment);
                break;
            case 2:
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                }
                // The task tab needs a login. Without one, LoginActivity opens and mContent stays
                // as it was, so onResume later re-checks the tab of the fragment still shown.
                if (MMkvUtils.isLogin()) {
                    changeTabFragment(taskFragment);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case 3:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
                changeTabFragment(meFragment);
                break;
        }
    }

    private void initBottomTab() {
        BottomTabHelp bottomTabHelp = new BottomTabHelp();
        // Tab 3 gets the ic_main_3 icons and tab 4 the ic_main_4 icons, matching their ids even
        // though their fragment indexes are swapped.
        bottomTabHelp.setDefaultBottomTabSelector(this, mTabMainPage1, R.mipmap.ic_main_1_normal, R.mipmap.ic_main_1_select);
        bottomTabHelp.setDefaultBottomTabSelector(this, mTabMainPage2, R.mipmap.ic_main_2_normal, R.mipmap.ic_main_2_select);
        bottomTabHelp.setDefaultBottomTabSelector(this, mTabMainPage4, R.mipmap.ic_main_4_normal, R.mipmap.ic_main_4_select);
        bottomTabHelp.setDefaultBottomTabSelector(this, mTabMainPage3, R.mipmap.ic_main_3_normal, R.mipmap.ic_main_3_select);
        int colorSelect = getResColor(R.color.bottom_select_color);
        int colorNormal = getResColor(R.color.bottom_normal_color);
        bottomTabHelp.setBottomTabColor(mTabMainPage1, colorNormal, colorSelect);
        bottomTabHelp.setBottomTabColor(mTabMainPage2, colorNormal, colorSelect);
        bottomTabHelp.setBottomTabColor(mTabMainPage4, colorNormal, colorSelect);
        bottomTabHelp.setBottomTabColor(mTabMainPage3, colorNormal, colorSelect);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_main_page_1) {
            initFragment(0);
        } else if (view.getId() == R.id.tab_main_page_2) {
            initFragment(1);
        } else if (view.getId() == R.id.tab_main_page_3) {
            initFragment(3);
        } else if (view.getId() == R.id.tab_main_page_4) {
            initFragment(2);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press at time T shows the toast and stores T. A press at T+1500 ms finishes the
        // screen, while one at T+2500 ms only shows the toast again and stores the new time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > BACK_OFF_INTERVAL_TIME) {
                ToastUtils.show("再按一次退出" + ResCompat.getString(R.string.app_name));
                exitTime = System.currentTimeMillis();
            } else {
                finishAfterTransition();
            }
            // Returning true consumes every back press here, so the default back handling never
            // runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded results reach only the me fragment, and only once it has been created.
        if (meFragment != null) {
            meFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private String position  ;//要跳转到哪个页面
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty "position" extra jumps to the task tab; its value is not read otherwise.
        position = getIntent().getStringExtra("position");
        if (!TextUtils.isEmpty(position)) {
            // If the task tab is already checked, nothing changes and the extra is left as it is.
            if (!mTabMainPage4.isChecked()) {
                mTabMainPage4.setChecked(true);
                initFragment(2);
                // Overwriting the extra with an empty string stops later resumes from jumping to
                // the task tab again.
                position = "";
                Intent intent = new Intent();
                intent.putExtra("position", position);
                getIntent().putExtras(intent);
            }
        }
        // Re-syncs the checked tab with the fragment actually shown, for example after the task
        // tab was tapped without a login and the login screen has returned.
        if (mContent == homeFragmeng) {
            ILog.d("homeFragmeng");
            mTabMainPage1.setChecked(true);
        } else if (mContent == gameFragment) {
            mTabMainPage2.setChecked(true);
            ILog.d("gameFragment");
        } else if (mContent == taskFragment) {
            ILog.d("taskFragment");
            mTabMainPage4.setChecked(true);
        } else if (mContent == meFragment) {
            mTabMainPage3.setChecked(true);
            ILog.d("meFragment");
        }
    }
}
