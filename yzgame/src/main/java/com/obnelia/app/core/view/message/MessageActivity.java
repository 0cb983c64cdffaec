/*
 * Hosts the message list screen: after base initialization and toolbar setup, it places a new
 * MessageFragment into fl_container of the activity_message layout.
 */
package com.obnelia.app.core.view.message;

import android.os.Bundle;

import com.obnelia.app.base.BaseActivity;
import com.obnelia.yzgame.R;

/**
 * 项目: yzgame_android
 * 包名: com.obnelia.app.core.view.message
 * 功能描述: 消息通知界面
 **/

public class MessageActivity extends BaseActivity  {

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        initToolbar();
        loadRootFragment(R.id.fl_container, new MessageFragment());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    public Object getEventKey() {
        return null;
    }

}
