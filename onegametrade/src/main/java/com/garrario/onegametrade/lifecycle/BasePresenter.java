package com.garrario.onegametrade.lifecycle;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.garrario.onegametrade.http.BaseResult;

/**
 * Base of the presenters. All results of one presenter go to its liveData, observed for as long
 * as the screen's activity lives; every observer receives every result.
 */
public class BasePresenter {
    protected Activity mContext;
    protected MutableLiveData<BaseResult> liveData = new MutableLiveData<>();

    public BasePresenter(Activity activity) {
        this.mContext = activity;
    }

    @SuppressWarnings("unchecked")
    public void observe(LiveObserver observer) {
        // mContext must be a LifecycleOwner or this cast throws ClassCastException; the observer
        // is removed when that activity is destroyed.
        liveData.observe((LifecycleOwner) mContext, observer);
    }
}
