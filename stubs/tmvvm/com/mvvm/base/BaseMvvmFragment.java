// Stand-in for T-MVVM's base fragment (com.mvvm.base): inflates the page, runs initView, and shows
// the state views (loading, content, empty, error) over the page's content view.
package com.mvvm.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mvvm.stateview.BaseStateControl;
import com.mvvm.stateview.EmptyState;
import com.mvvm.stateview.ErrorState;
import com.mvvm.stateview.LoadingState;
import com.mvvm.stateview.SuccessState;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseMvvmFragment extends SupportFragment {

    protected FragmentActivity activity;

    private View rootView;
    /** Holds the content view and, over it, the state view being shown. */
    private FrameLayout stateLayer;
    private View contentView;
    private View stateView;
    private final Map<Class<?>, BaseStateControl> states = new HashMap<>();

    public abstract int getLayoutResId();

    /** The id of the view the state views cover. */
    public abstract int getContentResId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        View target = getContentResId() == 0 ? null : rootView.findViewById(getContentResId());
        if (target != null) {
            stateLayer = new FrameLayout(inflater.getContext());
            contentView = target;
            ViewGroup parent = (ViewGroup) target.getParent();
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            if (parent == null) {
                rootView = stateLayer;
            } else {
                int index = parent.indexOfChild(target);
                parent.removeViewAt(index);
                parent.addView(stateLayer, index, lp);
            }
            stateLayer.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStatusBar();
        initView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        states.clear();
        stateLayer = null;
        stateView = null;
    }

    public void initView(Bundle savedInstanceState) {
    }

    protected void initStatusBar() {
    }

    /** A click on the error view lands here; pages reload their data after calling super. */
    protected void onStateRefresh() {
        showLoading();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void showLoading() {
        showState(LoadingState.class, null);
    }

    public void showSuccess() {
        showState(SuccessState.class, null);
    }

    public void showEmptyData() {
        showState(EmptyState.class, null);
    }

    public void showEmptyDataTag(String tag) {
        showState(EmptyState.class, tag);
    }

    public void showError(Class<? extends BaseStateControl> state, Object tag) {
        showState(state, tag);
    }

    public void showError(String msg) {
        showState(ErrorState.class, msg);
    }

    /** The network-failure error view. */
    public void showErrorTag1() {
        showState(ErrorState.class, ErrorState.NET_WORK);
    }

    private void showState(Class<? extends BaseStateControl> cls, Object tag) {
        if (stateLayer == null) {
            return;
        }
        BaseStateControl state = states.get(cls);
        if (state == null) {
            try {
                state = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("state view " + cls, e);
            }
            states.put(cls, state);
        }
        View view = state.show(stateLayer.getContext(), tag, this::onStateRefresh);
        if (stateView != null && stateView != view) {
            stateLayer.removeView(stateView);
        }
        stateView = view;
        if (view == null) {
            contentView.setVisibility(View.VISIBLE);
            return;
        }
        contentView.setVisibility(View.INVISIBLE);
        if (view.getParent() == null) {
            stateLayer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
