// Stand-in for the Qiyu (NetEase Unicorn) SDK's nimlib RequestCallback: the outcome of a request.
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
