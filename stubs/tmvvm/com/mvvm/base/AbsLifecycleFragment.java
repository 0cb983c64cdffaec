// Stand-in for T-MVVM's AbsLifecycleFragment (com.mvvm.base): a page with a view model and page
// states that arrive over LiveBus.
package com.mvvm.base;

import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;

import com.mvvm.event.LiveBus;
import com.mvvm.stateview.ErrorState;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbsLifecycleFragment<T extends AbsViewModel> extends BaseMvvmFragment {

    /** The view model named by the subclass's type argument; null when it names none. */
    protected T mViewModel;

    /** The LiveBus key of this page's state events; null for none. */
    protected abstract Object getStateEventKey();

    protected String getStateEventTag() {
        return "";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mViewModel = createViewModel();
        Object key = getStateEventKey();
        if (key != null) {
            LiveBus.getDefault().<String>subscribe(key, getStateEventTag())
                    .observe(getViewLifecycleOwner(), this::onPageState);
        }
    }

    /** "1" network error, "2" error, "3" loading, "4" content, "5" no data. */
    private void onPageState(String state) {
        if ("1".equals(state) || "2".equals(state)) {
            showError(ErrorState.class, state);
        } else if ("3".equals(state)) {
            showLoading();
        } else if ("4".equals(state)) {
            showSuccess();
        } else if ("5".equals(state)) {
            showEmptyData();
        }
    }

    @SuppressWarnings("unchecked")
    private T createViewModel() {
        for (Class<?> c = getClass(); c != null && c != AbsLifecycleFragment.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (arg instanceof Class && AbsViewModel.class.isAssignableFrom((Class<?>) arg)
                        && !Modifier.isAbstract(((Class<?>) arg).getModifiers())) {
                    return (T) new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                            .get((Class<AbsViewModel>) arg);
                }
            }
        }
        return null;
    }
}
