/*
 * Feeds an ApiClient reply into an RxJava emitter. A parsed body is emitted as a BaseMessage and
 * the stream completed. Null or unparseable bodies go to ApiClient.handleRawResponse, and
 * transport errors become a BaseMessage carrying the error's code and message.
 */
package com.obnelia.app.http;

import io.reactivex.ObservableEmitter;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.network.request.ApiClient;
import com.obnelia.app.network.request.BaseMessage;

public class ResponseCallback implements ApiClient.ResponseListener {

    final ApiClient owner;
    final TypeToken typeToken;
    final ObservableEmitter observer;

    public ResponseCallback(ApiClient owner, TypeToken typeToken, ObservableEmitter observer) {
        this.owner = owner;
        this.typeToken = typeToken;
        this.observer = observer;
    }

    @Override
    public void onResponse(String response) {
        try {
            BaseMessage data = owner.gson.fromJson(response, typeToken.getType());
            // An empty body parses to null and is answered like a body that does not parse.
            if (data == null) {
                ApiClient.handleRawResponse(owner, response, observer);
                return;
            }
            observer.onNext(data);
            // Completing right after the single onNext ends the observable, so each request yields
            // one item on this path.
            observer.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            // Parse exceptions are printed and not rethrown; the raw text is left to
            // handleRawResponse.
            ApiClient.handleRawResponse(owner, response, observer);
        }
    }

    @Override
    public void onError(ApiClient.ErrorCode error) {

        // The state holds the code as text, for example 500 gives "500"; unlike a parse failure,
        // this path never calls handleRawResponse.
        BaseMessage baseMessage = new BaseMessage();
        baseMessage.state = String.valueOf(error.getCode());
        baseMessage.message = error.getMessage();
        observer.onNext(baseMessage);
        observer.onComplete();
    }
}
