/*
 * Loads the home screen by running the index_page and gamexhyouneed requests together and joining
 * their replies with Observable.zip into one HomeData result; it also pages further trade items on
 * their own. Success requires both replies to be "ok". On success the trade items are cached
 * through BottomAreaHelper before the callback gets both payloads.
 */
package com.obnelia.app.network.request;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.config.ApiConfig;
import com.obnelia.app.core.api.mainpage.MainPageApi;
import com.obnelia.app.core.data.model.MainPageData;
import com.obnelia.app.core.data.model.TradeItem;
import com.obnelia.app.core.view.BottomAreaHelper;
import com.obnelia.app.crash.NetErrorReporter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeRequest extends BaseRequest {


    /**
     * Holder for the zipped result; errorMessage takes the main page's message first, and the
     * trade list's message only if the main page succeeded.
     */
    public class HomeData {
        public String errorMessage;
        public boolean success;
        public MainPageData mainPageData;
        public List<TradeItem> tradeItems;
    }

    public Disposable getHomePage(MainPageApi.MainPageCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "index_page");
        addAuthParams(params);
        Observable<BaseMessage<MainPageData>> mainPage = client.request(new TypeToken<BaseMessage<MainPageData>>() {
        }, ApiConfig.getApiUrl(), params);

        Map<String, String> tradeListParams = new LinkedHashMap<>();
        tradeListParams.put("api", "gamexhyouneed");
        // The trade-list request gets no addAuthParams call, so it is sent without uid and token.
        tradeListParams.put("page", String.valueOf(1));
        Observable<BaseMessage<List<TradeItem>>> tradeList = client.request(new TypeToken<BaseMessage<List<TradeItem>>>() {
        }, ApiConfig.getApiUrl(), tradeListParams);

        callback.onStart();
        // zip pairs the first reply of each request; if either stream errors, the error goes to
        // NetErrorReporter and the callback gets no onError.
        return Observable.zip(mainPage, tradeList, (mainPageMessage, tradeListMessage) -> {
            HomeData homeData = new HomeData();
            homeData.mainPageData = mainPageMessage.data;
            homeData.tradeItems = tradeListMessage.data;
            homeData.success = mainPageMessage.isSuccess() && tradeListMessage.isSuccess();
            // Example: main page "ok" and trade list failing with "x" gives success false and
            // errorMessage "x"; when both fail, the main page's message is reported.
            if (!mainPageMessage.isSuccess()) {
                homeData.errorMessage = mainPageMessage.message;
            } else {
                if (!tradeListMessage.isSuccess()) {
                    homeData.errorMessage = tradeListMessage.message;
                }
            }
            return homeData;
        }).subscribe(homeData -> {
            if (homeData.success) {
                // Only a fully successful load is cached; a partial success caches nothing.
                BottomAreaHelper.cacheTradeItems(homeData.tradeItems);
                callback.onSuccess(homeData.mainPageData, homeData.tradeItems);
            } else {
                if (TextUtils.isEmpty(homeData.errorMessage)) {
                    homeData.errorMessage = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(homeData.errorMessage);
            }
        }, NetErrorReporter::reportNetError);
    }

    /**
     * Also sent without credentials; the page is passed through as given.
     */
    public Disposable getTradeList(int page, MainPageApi.TradeListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhyouneed");
        params.put("page", String.valueOf(page));

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<List<TradeItem>>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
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
