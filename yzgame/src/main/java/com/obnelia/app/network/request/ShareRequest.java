/*
 * Fetches the share page data and the paged share records for the logged-in user. Both methods
 * send credentials and call onStart first. They hand an "ok" payload to onSuccess and other
 * failures to onError with a BAD_SERVER fallback, and stream errors go to NetErrorReporter.
 */
package com.obnelia.app.network.request;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.config.ApiConfig;
import com.obnelia.app.core.data.model.SharePageData;
import com.obnelia.app.core.data.model.ShareRecordDay;
import com.obnelia.app.core.view.share.presenter.SharePresenter;
import com.obnelia.app.crash.NetErrorReporter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareRequest extends BaseRequest {


    public Disposable getSharePage(SharePresenter.SharePageCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "share");
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<SharePageData>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else if (message.noLogin()) {
                // On no_login only handleTokenExpired runs, so the callback gets nothing after
                // onStart.
                handleTokenExpired(message.message);
            } else {
                // TextUtils.isEmpty covers both null and "" messages.
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }
        }, NetErrorReporter::reportNetError);
    }

    /**
     * The page number is sent as given, and no_login is handled as in getSharePage.
     */
    public Disposable getShareList(int page, SharePresenter.ShareListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "sharelist");
        params.put("page", String.valueOf(page));
        addAuthParams(params);

        callback.onStart();
        // The nested TypeToken lets Gson build each list element as ShareRecordDay.
        return client.request(new TypeToken<BaseMessage<List<ShareRecordDay>>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else if (message.noLogin()) {
                handleTokenExpired(message.message);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }
        }, NetErrorReporter::reportNetError);
    }

}
