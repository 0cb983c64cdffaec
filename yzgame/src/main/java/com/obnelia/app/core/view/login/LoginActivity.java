/*
 * Hosts the login screen. On init it sets up the window, logs the Unicorn customer-service SDK out
 * and turns on the light status bar. It then makes the customer-service link open
 * KefuHelperFragment in FragmentHolderActivity, loads LoginFragment as the root of fl_container
 * and reports an analytics event.
 */
package com.obnelia.app.core.view.login;

import android.os.Bundle;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;
import com.obnelia.app.analytics.config.UmengConfig;
import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.view.FragmentHolderActivity;
import com.obnelia.app.core.view.kefu.KefuHelperFragment;
import com.obnelia.yzgame.R;

public class LoginActivity extends BaseActivity {

    private BaseFragment currentFragment;
    private TextView kefuLink;

    private void logoutAndSetupKefu(){
        Unicorn.logout();
        setLightStatusBar(true);
        kefuLink = findViewById(R.id.kefu_link);
        kefuLink.setOnClickListener(view -> {
            FragmentHolderActivity.start(this, new KefuHelperFragment());
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupWindow();
        logoutAndSetupKefu();
        currentFragment = LoginFragment.newInstance();
        // From its first step, LoginFragment's close icon calls finish() on this activity.
        loadRootFragment(R.id.fl_container, currentFragment);
        UmengConfig.reportEvent(UmengConfig.EventTarget.target);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }


}
