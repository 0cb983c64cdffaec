/*
 * Calls the goods-trading endpoints: item detail, item set, filtered item list, favourite add and
 * cancel, payment-order fetch and payment. Each method puts the api name first in a LinkedHashMap,
 * appends its own parameters and then the user's credentials, fires the callback's onStart, and
 * subscribes to the typed reply. An "ok" state delivers the payload to onSuccess, and other states
 * deliver the server message, or a BAD_SERVER fallback, to onError. Stream errors go to
 * NetErrorReporter rather than to the callback.
 */
package com.obnelia.app.network.request;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.config.ApiConfig;
import com.obnelia.app.core.api.goods.GoodsApi;
import com.obnelia.app.core.data.model.GoodSet;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.core.data.model.PreData;
import com.obnelia.app.crash.NetErrorReporter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsRequest extends BaseRequest {


    /**
     * No no_login branch here: an expired login reaches onError as an ordinary failure message.
     */
    public Disposable getGoodsInfo(int id, GoodsApi.GoodsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhinfo");
        params.put("xhid", String.valueOf(id));
        params.put("zhuli", String.valueOf(1));
        // Credentials go in last, so the map iterates as api, the call's own fields, then uid and
        // token.
        addAuthParams(params);

        // onStart fires before subscribing, so it precedes onSuccess or onError.
        callback.onStart();
        // The anonymous TypeToken subclass keeps the generic type BaseMessage<Goods> at runtime,
        // so Gson can build the payload as Goods.
        return client.request(new TypeToken<BaseMessage<Goods>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            // isSuccess compares state to "ok", so a null state counts as a failure.
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                // TextUtils.isEmpty is true for null as well as "", so a missing message also gets
                // the BAD_SERVER text.
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }

        }, NetErrorReporter::reportNetError);
    }

    public Disposable addFavorite(int id, GoodsApi.StringCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhfavorite");
        params.put("xhid", String.valueOf(id));
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else if (message.noLogin()) {
                // handleTokenExpired clears the session and may open the login screen before the
                // caller sees onError.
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

    /**
     * Sends the set id as container_id; failure handling matches getGoodsInfo.
     */
    public Disposable getGoodsSet(int goodSetId, GoodsApi.GoodSetCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhcontainer");
        params.put("container_id", String.valueOf(goodSetId));
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<GoodSet>>() {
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

    /**
     * Zero for xhType or hasHave means no filter, and the type or status key is left out. Example:
     * getGoodsList(0, order, 2, 1, cb) sends api, orderby, page=1, status=2, then the credentials.
     */
    public Disposable getGoodsList(int xhType, String order, int hasHave, int page, GoodsApi.GoodsListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhlist");
        if (xhType != 0) {
            params.put("type", String.valueOf(xhType));
        }
        params.put("orderby", order);
        params.put("page", String.valueOf(page));
        if (hasHave != 0) {
            params.put("status", String.valueOf(hasHave));
        }
        addAuthParams(params);

        callback.onStart();
        // The nested TypeToken makes Gson build List<Goods> elements instead of generic maps.
        return client.request(new TypeToken<BaseMessage<List<Goods>>>() {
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

    /**
     * Same reply handling as addFavorite, under the cancel api name.
     */
    public Disposable cancelFavorite(int id, GoodsApi.StringCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhfavorite_cancel");
        params.put("xhid", String.valueOf(id));
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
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

    /**
     * Returns PreData for the item; a no_login reply clears the session and also reports onError.
     */
    public Disposable getPayOrder(int id, GoodsApi.PreDataCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhpayorder");
        params.put("xhid", String.valueOf(id));
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<PreData>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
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

    /**
     * Sends both the item id and the order id; reply handling matches addFavorite.
     */
    public Disposable payOrder(int id, String orderId, GoodsApi.StringCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhpay");
        params.put("xhid", String.valueOf(id));
        params.put("orderid", orderId);
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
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
