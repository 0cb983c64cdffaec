/*
 * Hosts the app's main screen: four bottom tabs that switch between lazily created fragments in
 * one container, plus a center button that opens a goods list in a separate activity. onInitialize
 * must run initViews before loadStyleConfig, because the default style is applied to the views
 * found there. Tab clicks flow through onClick, then selectTab, then switchFragment, which hides
 * the shown fragment and adds or shows the chosen one. The back key either restores the bottom
 * toolbar or asks for a second press before exiting.
 */
package com.obnelia.app.core.view.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.mvvm.base.BaseMvvmFragment;
import com.obnelia.app.analytics.config.UmengConfig;
import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.config.EventKeys;
import com.obnelia.app.core.data.model.splash.SplashVo;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.model.result.ApiResult;
import com.obnelia.app.core.ui.style.RadioButtonStyler;
import com.obnelia.app.core.view.FragmentHolderActivity;
import com.obnelia.app.core.view.goods.GoodsListFragment;
import com.obnelia.app.core.view.main.popup.MainPopupController;
import com.obnelia.app.push.DemoPushService;
import com.obnelia.app.push.PushIntentService;
import com.obnelia.app.utils.ActivityStack;
import com.obnelia.app.utils.config.ConfigReader;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.app.utils.bus.EventBus2;
import com.obnelia.app.utils.file.FileUtils;
import com.obnelia.yzgame.R;

import java.io.File;
import java.lang.reflect.Type;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Time in milliseconds of the back press that last showed the exit prompt; it starts at 0, so
     * the first press always prompts.
     */
    private long lastBackPressTime;

    private RadioGroup tabRadioGroup;
    private RadioButton tabPage1, tabPage2, tabPage3, tabPage4;
    private RadioButton centerTab;
    private ImageView centerButton;
    private LinearLayout centerTabLayout;
    private View roundBackground;

    /**
     * Each tab fragment is created once, on the first visit in selectTab, and kept, so switching
     * tabs hides and shows fragments instead of rebuilding them.
     */
    BaseMvvmFragment mainPageFragment, messageFragment, userCenterFragment;
    BaseMvvmFragment tradeListFragment;
    /**
     * The fragment now shown; switchFragment hides it before showing another, and onActivityResult
     * forwards results only to it.
     */
    private BaseMvvmFragment currentFragment;
    /**
     * While false, a back press restores the toolbar instead of starting the exit prompt; only the
     * end of the restore animation sets it back to true.
     */
    private boolean bottomToolbarVisible = true;
    /**
     * Set while a restore animation runs, so a second call cannot start another animation on the
     * same view.
     */
    private boolean bottomToolbarAnimating = false;
    private FrameLayout bottomToolbar;
    private MainPopupController homeController;


    /**
     * Finds the views and wires the tab clicks; the first tab is selected through onClick so its
     * fragment is created and shown, and the radio group is checked to match.
     */
    private void initViews() {
        RelativeLayout rootView = findViewById(R.id.rootView);
        FrameLayout container = findViewById(R.id.fl_container);
        bottomToolbar = findViewById(R.id.fl_bottom_toolbar);
        tabRadioGroup = findViewById(R.id.radiogroup);
        tabPage1 = findViewById(R.id.tab_main_page_1);
        tabPage2 = findViewById(R.id.tab_main_page_2);
        tabPage3 = findViewById(R.id.tab_main_page_3);
        tabPage4 = findViewById(R.id.tab_main_page_4);
        centerTab = findViewById(R.id.ctv_tab_center);
        centerTabLayout = findViewById(R.id.ll_tab_main_center);
        centerButton = findViewById(R.id.iv_center_button);
        roundBackground=findViewById(R.id.item_round_bg);

        tabPage1.setOnClickListener(this);
        tabPage2.setOnClickListener(this);
        tabPage3.setOnClickListener(this);
        tabPage4.setOnClickListener(this);
        // The center button does not switch fragments; it starts a separate holder activity around
        // a goods list fragment.
        centerTabLayout.setOnClickListener(view ->{
            FragmentHolderActivity.start(this, GoodsListFragment.newInstance(3));
        });

        FrameLayout flMessageTips = findViewById(R.id.fl_message_tips);


        onClick(tabPage1);
        tabRadioGroup.check(R.id.tab_main_page_1);
    }

    private void loadStyleConfig() {
        // With no config file the method returns early, applying neither style, so the tabs keep
        // whatever the layout declares.
        File file = FileUtils.getConfigFile(this);
        if (file == null) return;
        String styleConfig = ConfigReader.read(file).getString("APP_STYLE_CONFIGS_JSON_KEY");
        Type type = new TypeToken<SplashVo.AppStyleVo.DataBean>() {
        }.getType();
        SplashVo.AppStyleVo.DataBean dataBean = new Gson().fromJson(styleConfig, type);
        // The default style is used whenever parsing yields null or the parsed data has no bottom
        // info.
        if (dataBean != null && dataBean.getApp_bottom_info() != null)
            applyStyle(dataBean);
        else applyDefaultStyle();
    }

    private void applyStyle(SplashVo.AppStyleVo.DataBean data) {
    }

    /**
     * Gives every tab a normal/selected icon pair and a text color selector, so the checked radio
     * button shows the selected look; the center tab always gets the unselected color.
     */
    private void applyDefaultStyle() {
        RadioButtonStyler styler = new RadioButtonStyler();
        roundBackground.setVisibility(View.VISIBLE);

        styler.applyDrawableSelector(this, tabPage1, R.mipmap.ic_main_1_normal, R.mipmap.ic_main_1_select);
        styler.applyDrawableSelector(this, tabPage2, R.mipmap.ic_main_2_normal, R.mipmap.ic_main_2_select);
        styler.applyDrawableSelector(this, tabPage3, R.mipmap.ic_main_3_normal, R.mipmap.ic_main_3_select);
        styler.applyDrawableSelector(this, tabPage4, R.mipmap.ic_main_4_normal, R.mipmap.ic_main_4_select);
        int selectColor = ColorUtils.getColor(R.color.bottom_select_color);
        int unselectColor = ColorUtils.getColor(R.color.bottom_normal_color);

        styler.applyTextColorSelector(tabPage1, unselectColor, selectColor);
        styler.applyTextColorSelector(tabPage2, unselectColor, selectColor);
        styler.applyTextColorSelector(tabPage3, unselectColor, selectColor);
        styler.applyTextColorSelector(tabPage4, unselectColor, selectColor);
        centerTab.setTextColor(unselectColor);
        centerButton.setImageResource(R.mipmap.ic_main_center_button);
    }

    public void applyTabIcon(View tab, int tabId, int iconNormal, int iconSelect) {
    }


    /**
     * Each position creates its fragment if needed, reports the tab to analytics, then switches to
     * it; positions outside 0 to 3 do nothing.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0://主页
                if (mainPageFragment == null) {
                    mainPageFragment = new MainPageFragment();

                }
                UmengConfig.reportEvent(UmengConfig.TabName.homeTab);
                switchFragment(mainPageFragment);

                break;
            case 1://交易
                if (tradeListFragment == null) {
                    tradeListFragment = new TradeListMainFragment();
                }
                UmengConfig.reportEvent(UmengConfig.TabName.gameTab);
                switchFragment(tradeListFragment);

                break;
            case 2://消息
                // Only a return to an existing message fragment posts UPDATE_MESSAGE, which makes
                // that fragment reload; a newly created one loads by itself when its view is set
                // up.
                if (messageFragment == null) {
                    messageFragment = new MessageMainFragment();
                } else {
                    //发送事件通知
                    EventBus2.getInstance().post("UPDATE_MESSAGE", 0);
                }
                UmengConfig.reportEvent(UmengConfig.TabName.tradeTab);
                switchFragment(messageFragment);

                break;
            case 3://我的
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                }
                UmengConfig.reportEvent(UmengConfig.TabName.mineTab);
                switchFragment(userCenterFragment);

                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Starts the push SDK with the application context and registers the service that handles
     * incoming push content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SDK初始化，第三方程序启动时，都要进行SDK初始化工作
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        // 推送的内容处理
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);
    }

    @Override
    public void onEvent(ApiResult result) {
        super.onEvent(result);
        // A result with code 20000 releases the popup controller's popups; other codes are only
        // handled by the base class.
        if (result.getCode() == 20000) {
            if (homeController != null) {
                homeController.release();
            }
        }
    }

    @Override
    public Object getEventKey() {
        return EventKeys.mainActivityPageStateKey;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // Window setup, views, style, popups, then analytics, in that order: the style step needs
        // the tab views, and the popups are shown once the screen is built.
        initWindow();
        initViews();
        loadStyleConfig();
        homeController = new MainPopupController(this);
        homeController.showPopups();
        UmengConfig.initUmeng();

    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * fragment切换
     *
     * @param toFragment
     */
    private void switchFragment(BaseMvvmFragment toFragment) {
        // Picking the tab already shown returns early, so no empty transaction is committed.
        if (currentFragment == toFragment)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();// 开启一个Fragment事务
        // A fragment not yet in the manager is added to fl_container; one added before is only
        // shown again, which keeps its state.
        if (!toFragment.isAdded()) {// 先判断是否被add过
            if (currentFragment != null) {
                transaction.hide(currentFragment);// 隐藏当前的fragment
            }
            transaction.add(R.id.fl_container, toFragment).commitAllowingStateLoss();// 隐藏当前的fragment，add下一个到Activity中
            // Running pending transactions at once makes isAdded true before the next switch, so a
            // quick second tap cannot add the same fragment twice.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment);// 隐藏当前的fragment
            }
            transaction.show(toFragment).commitAllowingStateLoss(); // 显示下一个add过的fragment
            getSupportFragmentManager().executePendingTransactions();
        }
        currentFragment = toFragment;
    }

    /**
     * back键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key is consumed in both branches, so the default finish never runs while
            // the toolbar is hidden or the prompt is in play.
            if (!bottomToolbarVisible) {
                // 如果底部toolbar已经藏了，恢复显示
                restoreBottomToolbar();
                return true;
            } else {
                //如果没有隐藏主页Toolbar按返回键退出
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    // Example: a first press at 10000 ms shows this prompt and stores 10000; a
                    // press at 11500 ms (1500 apart) exits the app, while one at 12500 ms would
                    // show the prompt again.
                    ToastUtils.showInfo("再按一次退出" + ColorUtils.getString(R.string.app_name));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    ActivityStack.getInstance().exitApp();
                }

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 通过这个设置底部状态，显示
     */
    public void restoreBottomToolbar() {
        // Does nothing unless the toolbar is hidden and no restore is running; both flags change
        // back only in onAnimationEnd.
        if (!bottomToolbarVisible && !bottomToolbarAnimating) {
            bottomToolbarAnimating = true;
            // The animation ends with translationY at 0, and its length comes from
            // R.integer.duration_main_toolbar.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomToolbar, "translationY", 0f, 0f);
            animator.setDuration(getResources().getInteger(R.integer.duration_main_toolbar));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bottomToolbarVisible = true;
                    bottomToolbarAnimating = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            animator.start();
        }
    }

    /**
     * Swaps the first tab's label between the back-to-top text and its normal string; every tab
     * click in onClick sets it back to normal.
     */
    public void setTabOneBackToTop(boolean backToTop) {
        if (backToTop)
            tabPage1.setText("回到顶部");
        else
            tabPage1.setText(R.string.tab_main_1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return it and not the one that first
        // started this activity.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shown fragment receives the result; hidden tab fragments do not.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks map tab ids to positions 0 to 3 and reset the first tab's label; the center
        // layout has its own listener and never reaches here.
        switch (view.getId()) {
            case R.id.tab_main_page_1:
                selectTab(0);
                setTabOneBackToTop(false);
                break;
            case R.id.tab_main_page_2:
                selectTab(1);
                setTabOneBackToTop(false);
                break;
            case R.id.tab_main_page_3:
                selectTab(2);
                setTabOneBackToTop(false);
                break;
            case R.id.tab_main_page_4:
                selectTab(3);
                setTabOneBackToTop(false);
                break;
        }
    }
}
