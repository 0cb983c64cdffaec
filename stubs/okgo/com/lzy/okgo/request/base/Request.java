// Stand-in for OkGo's request base: holds url and tag and runs the call on OkHttp. The callback hears
// onStart first and, on the main thread, onSuccess or onError, then onFinish; what the body becomes
// is up to the callback's converter.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    /**
     * The callback decides the body type (the callers leave the request's type to inference, so it
     * can stay Object here).
     */
    @SuppressWarnings("unchecked")
    public <C> void execute(final Callback<C> callback) {
        callback.onStart((Request<C, ? extends Request>) (Request) this);
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            deliverError(callback, e);
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (!rawResponse.isSuccessful()) {
                        deliverError(callback, new IOException("HTTP " + rawResponse.code()));
                        return;
                    }
                    C body = callback.convertResponse(rawResponse);
                    final Response<C> response = Response.success(body);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.onSuccess(response);
                        callback.onFinish();
                    });
                } catch (Throwable e) {
                    deliverError(callback, e);
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private static <T> void deliverError(final Callback<T> callback, Throwable e) {
        final Response<T> response = Response.error(e);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onError(response);
            callback.onFinish();
        });
    }
}
