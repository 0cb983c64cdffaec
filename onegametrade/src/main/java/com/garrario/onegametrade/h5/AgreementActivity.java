/*
 * Shows the agreement page: the base title activity takes the title "协议" and the
 * activity_agreement layout from it, and every setup and load hook is left empty.
 */
package com.garrario.onegametrade.h5;

import android.os.Bundle;

import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.lifecycle.BasePresenter;

public class AgreementActivity extends BaseTitleActivity {
    @Override
    public String getTitleName() {
        return "协议";
    }

    @Override
    public int getContentView() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public BasePresenter getPersenter() {
        // No presenter is created for this screen, so null is returned.
        return null;
    }
}
