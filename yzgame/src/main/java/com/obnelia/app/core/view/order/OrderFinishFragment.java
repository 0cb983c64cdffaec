/*
 * Shows the purchase-success page that follows a payment, with shortcuts onward and a way back
 * that depends on where the purchase started. newInstance stores a name argument, and initView
 * then runs init, which marks the page loaded and sets the title. setData then binds the clicks
 * and posts two refresh events. Both the iv_back image and the system back button go through
 * popAll, which reads that name to choose where to return.
 */
package com.obnelia.app.core.view.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.view.goods.GoodsDetailFragment;
import com.obnelia.app.core.view.goods.GoodsListFragment;
import com.obnelia.app.core.view.message.MessageFragment;
import com.obnelia.app.core.view.share.ShareMainFragment;
import com.obnelia.app.core.view.user.welfare.MyOrderFragment;
import com.obnelia.app.utils.bus.EventBus2;
import com.obnelia.yzgame.R;

public class OrderFinishFragment extends BaseFragment {

    /**
     * Kept as a field because setData binds it and gives it the popAll listener, while the other
     * views stay local.
     */
    private ImageView iv_back;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_finish_pay;
    }

    private void init() {
        showSuccess();
        initActionBackBarAndTitle("购买成功", true);
        setData();
    }

    public static OrderFinishFragment newInstance(String name) {
        OrderFinishFragment fragment = new OrderFinishFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no arguments or an empty name the whole activity is finished. The exact string
     * GoodsDetailFragment pops back to that fragment, and any other name pops back to
     * MyOrderFragment. popTo is called with false in both cases.
     */
    private void popAll() {
        if(getArguments() == null || TextUtils.isEmpty(getArguments().getString("name"))) {
            _mActivity.finish();
        }
        else if("GoodsDetailFragment".equals(getArguments().getString("name"))) {
            popTo(GoodsDetailFragment.class, false);
        }
        else {
            popTo(MyOrderFragment.class, false);
        }
    }

    private void setData() {
        View block1 = findViewById(R.id.block1);
        View block2 = findViewById(R.id.block2);
        View block3 = findViewById(R.id.block3);
        View go_share = findViewById(R.id.go_share);
        View go_message = findViewById(R.id.go_message);
        iv_back = findViewById(R.id.iv_back);
        // The share shortcut and block2 both open ShareMainFragment, and only when checkLogin
        // returns true. go_message is gated the same way, while block1 and block3 open goods lists
        // with no login check.
        go_share.setOnClickListener(it -> {
            if(checkLogin()) {
                startFragment(new ShareMainFragment());
            }
        });
        go_message.setOnClickListener(it -> {
            if(checkLogin()) {
                startFragment(new MessageFragment());
            }
        });
        iv_back.setOnClickListener(it -> {
            popAll();
        });
        block1.setOnClickListener(it -> startFragment(GoodsListFragment.newInstance(3)));

        block2.setOnClickListener(it -> {
            if(checkLogin()) {
                startFragment(new ShareMainFragment());
            }
        });

        block3.setOnClickListener(it -> startFragment(GoodsListFragment.newInstance(4)));
        // These run once each time the view is set up, so both keys are posted with the value 0
        // every time this page is shown.
        EventBus2.getInstance().post("UPDATE_USER", 0);
        EventBus2.getInstance().post("UPDATE_MAIN", 0);


    }

    /**
     * Returns true so the back press counts as handled once popAll has chosen the destination.
     */
    @Override
    public boolean onBackPressedSupport() {
        popAll();
        return true;
    }

    @Override
    public int getContentResId() {
        return R.id.content;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        init();
    }
}
