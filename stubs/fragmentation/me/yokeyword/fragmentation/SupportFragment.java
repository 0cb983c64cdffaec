// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): a fragment that starts and
// pops fragments of its stack, built on the support FragmentManager's back stack.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected FragmentActivity _mActivity;

    /** Set by startForResult on the started fragment: who gets the result, under which code. */
    private SupportFragment resultCaller;
    private int resultRequestCode;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            _mActivity = (FragmentActivity) context;
        }
    }

    /**
     * Opens a fragment above this one in the same container; this one is hidden until the new one
     * is popped.
     */
    public void start(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        log("start " + tag);
        // No transition animation runs on start or pop, unlike Fragmentation, which animates both
        // by default.
        requireFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), to, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Like start; when the started fragment leaves the stack, this one gets onFragmentResult with
     * requestCode and what that fragment gave to setFragmentResult.
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if (toFragment instanceof SupportFragment) {
            SupportFragment to = (SupportFragment) toFragment;
            to.resultCaller = this;
            to.resultRequestCode = requestCode;
        }
        start(toFragment);
    }

    /** Takes the top fragment off this fragment's stack. */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            popStack(fm);
        }
    }

    /**
     * Pops every fragment above the last one of the target class; with includeTargetFragment the
     * target goes too, unless it is the stack's root.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        String name = targetFragmentClass.getName();
        log("popTo " + name);
        int count = fm.getBackStackEntryCount();
        for (int i = count - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (name.equals(entry.getName())) {
                fm.popBackStack(entry.getId(), includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
        // Not on the back stack: the target is the root, so everything above it goes.
        if (count > 0 && fm.findFragmentByTag(name) != null) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** The fragment below this one in its container, or null for the root. */
    public ISupportFragment getPreFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.indexOf(this) - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.getId() == getId()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Runs the action on the main thread after the current work. */
    public void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Taken off the stack (not destroyed with its activity): hand the result to the caller.
        final SupportFragment caller = resultCaller;
        if (caller != null && isRemoving()) {
            resultCaller = null;
            final int requestCode = resultRequestCode, code = resultCode;
            final Bundle data = resultData;
            MAIN.post(() -> {
                if (caller.isAdded() && !caller.isRemoving()) {
                    caller.onFragmentResult(requestCode, code, data);
                }
            });
        }
    }

    static void popStack(FragmentManager fm) {
        if (fm.getBackStackEntryCount() > 0) {
            log("pop");
            fm.popBackStack();
        }
    }

    static ISupportFragment topOf(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    private static void log(String msg) {
        if (Fragmentation.getDefault().isDebug()) {
            Log.d("Fragmentation", msg);
        }
    }
}
