/*
 * Delivers parsed replies and transport errors to an RxJava emitter as a BaseMessage followed by
 * completion rather than an error signal. Bodies that throw while parsing are handed to
 * ApiClient.handleRawResponse.
 */
package com.obnelia.app.http;

import io.reactivex.ObservableEmitter;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.network.request.ApiClient;
import com.obnelia.app.network.request.BaseMessage;

public class NullSafeResponseCallback implements ApiClient.ResponseListener {

    final ApiClient owner;
    final TypeToken typeToken;
    final ObservableEmitter observer;

    public NullSafeResponseCallback(ApiClient owner, TypeToken typeToken, ObservableEmitter observer) {
        this.owner = owner;
        this.typeToken = typeToken;
        this.observer = observer;
    }

    @Override
    public void onResponse(String response) {
        try {
            // typeToken fixes the concrete BaseMessage subtype, which the emitter passes on as is.
            BaseMessage data = owner.gson.fromJson(response, typeToken.getType());
            if (data != null) {
                observer.onNext(data);
                observer.onComplete();
            } else {
                BaseMessage baseMessage = new BaseMessage();
                baseMessage.state = "500";
                baseMessage.message = "网络异常";
                observer.onNext(baseMessage);
                observer.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApiClient.handleRawResponse(owner, response, observer);
        }
    }

    @Override
    public void onError(ApiClient.ErrorCode error) {
        // The error's numeric code becomes the string state, for example 404 gives "404", so
        // subscribers read failures through the same fields as server replies.
        BaseMessage baseMessage = new BaseMessage();
        baseMessage.state = String.valueOf(error.getCode());
        baseMessage.message = error.getMessage();
        observer.onNext(baseMessage);
        observer.onComplete();
    }
}
