/*
 * Talks to the customer-service endpoints: it fetches the question page and submits feedback text.
 * Each method reports through its own start and success hooks (onPageStart/onPageSuccess,
 * onSubmitStart/onSubmitSuccess) but a shared onError. Empty server messages are replaced by the
 * BAD_SERVER text, and stream errors are sent to NetErrorReporter.
 */
package com.obnelia.app.network.request;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.config.ApiConfig;
import com.obnelia.app.core.data.model.KefuPage;
import com.obnelia.app.core.view.kefu.helper.KefuPresenter;
import com.obnelia.app.crash.NetErrorReporter;

import java.util.LinkedHashMap;
import java.util.Map;

public class KefuRequest extends BaseRequest {


    /**
     * No no_login branch here, so an expired login reaches onError like any other failure.
     */
    public Disposable getKefuQuestionInfo(KefuPresenter.PageCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "kefu_question_info");
        addAuthParams(params);

        callback.onPageStart();
        // The TypeToken subclass carries BaseMessage<KefuPage> into Gson, so data is parsed as
        // KefuPage.
        return client.request(new TypeToken<BaseMessage<KefuPage>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onPageSuccess(message.data);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }

        }, NetErrorReporter::reportNetError);
    }

    /**
     * Content is sent as given; a no_login reply clears the session through handleTokenExpired and
     * then still reaches onError.
     */
    public Disposable submitFeedback(String content, KefuPresenter.SubmitCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "kefu_feedback");
        params.put("content", content);
        addAuthParams(params);

        callback.onSubmitStart();
        return client.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSubmitSuccess(message.data);
            } else if (message.noLogin()) {
                handleTokenExpired(message.message);
                callback.onError(message.message);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }

        }, NetErrorReporter::reportNetError);
    }

}
