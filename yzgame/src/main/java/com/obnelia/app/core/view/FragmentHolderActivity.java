/*
 * Hosts one fragment as the root of a page. start stores the fragment's class name and its
 * arguments in the intent; initView rebuilds the fragment from them with Fragment.instantiate and
 * loads it into fl_container. The passed fragment object itself is not carried over, only its
 * class and arguments.
 */
package com.obnelia.app.core.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.base.BaseFragment;
import com.obnelia.yzgame.R;

/**
 * 承载单个 Fragment 的页面；该 Fragment 为栈底，其中 start 的页面在本页内叠加
 */
public class FragmentHolderActivity extends BaseActivity {

    private static final String EXTRA_FRAGMENT = "fragment";
    private static final String EXTRA_ARGS = "args";

    /**
     * The fragment is rebuilt in the new page from its class and arguments.
     */
    public static void start(Activity activity, BaseFragment fragment) {
        Intent intent = new Intent(activity, FragmentHolderActivity.class);
        // Fragment.instantiate needs a public no-argument constructor on this class.
        intent.putExtra(EXTRA_FRAGMENT, fragment.getClass().getName());
        if (fragment.getArguments() != null) {
            // Without arguments the extra is absent and the fragment is instantiated with null
            // arguments.
            intent.putExtra(EXTRA_ARGS, fragment.getArguments());
        }
        activity.startActivity(intent);
    }

    /**
     * Same as start.
     */
    public static void launch(FragmentActivity activity, BaseFragment fragment) {
        start(activity, fragment);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initWindow();
        // After a restore the fragment manager brings the stack back itself.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            // The cast requires the named class to extend BaseFragment.
            loadRootFragment(R.id.fl_container, (BaseFragment) fragment);
        }
    }
}
