// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the activity holding a
// fragment stack, built on the support FragmentManager.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /**
     * Puts the first fragment of the stack into the container; it is not on the back stack, so
     * back on it leaves the activity.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * The fragment on top of the stack: the last added one that is shown.
     */
    public ISupportFragment getTopFragment() {
        return SupportFragment.topOf(getSupportFragmentManager());
    }

    /**
     * Back goes to the top fragment first; when it does not consume it, the stack is popped, and
     * with nothing left to pop the activity handles it.
     */
    @Override
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            SupportFragment.popStack(getSupportFragmentManager());
        } else {
            onBackPressedSupport();
        }
    }

    public void onBackPressedSupport() {
        finish();
    }
}
