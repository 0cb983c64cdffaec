/*
 * Shows a static about page with no loading step, an empty title and a white back arrow in place
 * of the default icon.
 */
package com.obnelia.app.core.view.user;

import android.os.Bundle;
import android.widget.ImageView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.yzgame.R;

public class AboutFragment extends BaseFragment {

    private ImageView iv_back;

    @Override
    public int getContentResId() {
        return R.id.content;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_about;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // Content is static, so the success state is shown at once.
        showSuccess();

        initActionBackBarAndTitle("");

        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.mipmap.ic_actionbar_back_white);

    }
}
