/*
 * Fetches the app's version information from the "get_version" endpoint and reports it through the
 * nested VersionCallback. getVersion calls onStart synchronously and then calls onSuccess with the
 * parsed VersionVo, or onError with the server message. An empty message is replaced with the
 * BAD_SERVER text. Stream errors reach only NetErrorReporter.
 */
package com.obnelia.app.network.request;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.config.ApiConfig;
import com.obnelia.app.core.data.model.version.VersionVo;
import com.obnelia.app.crash.NetErrorReporter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * 版本信息<br/>
 * 获取APP版本信息。
 * </p>
 */

public class VersionRequest extends BaseRequest {

    /**
     * Contract for getVersion: onStart always comes first, then either onSuccess or onError, and
     * neither of them follows if the stream itself fails.
     */
    public interface VersionCallback {
        void onStart();

        void onSuccess(VersionVo version);

        void onError(String message);
    }

    public Disposable getVersion(VersionCallback callback) {

        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "get_version");

        callback.onStart();

        return client.request(
                new TypeToken<BaseMessage<VersionVo>>() {
                },
                ApiConfig.getApiUrl(),
                params
        ).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }
        }, NetErrorReporter::reportNetError);
    }

}
