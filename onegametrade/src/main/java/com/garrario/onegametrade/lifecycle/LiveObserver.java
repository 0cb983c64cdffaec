/*
 * Turns LiveData updates into onSuccess calls: every BaseResult, including those built from an
 * error message, goes to onSuccess.
 */
package com.garrario.onegametrade.lifecycle;

import androidx.lifecycle.Observer;

import com.garrario.onegametrade.http.BaseResult;

/**
 * Observer of a presenter's results.
 */
public abstract class LiveObserver<T> implements Observer<BaseResult<T>> {

    @Override
    public void onChanged(BaseResult<T> result) {
        onSuccess(result);
    }

    public abstract void onSuccess(BaseResult<T> result);
}
