/*
 * Wraps the order endpoints: cancel an order, list orders by pay status, fetch one order's
 * details, and list the user's orders by type. Each method builds its parameter map with the api
 * name first and the credentials last, then calls onStart. An "ok" reply goes to onSuccess, a
 * failure message (or BAD_SERVER when empty) goes to onError, and stream errors go to
 * NetErrorReporter. The two list calls handle no_login differently from the single-order calls.
 */
package com.obnelia.app.network.request;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.config.ApiConfig;
import com.obnelia.app.core.api.order.OrderApi;
import com.obnelia.app.core.data.model.FinishData;
import com.obnelia.app.core.data.model.OrderInfo;
import com.obnelia.app.crash.NetErrorReporter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderRequest extends BaseRequest {


    /**
     * No no_login branch: an expired login surfaces through onError with the server's message.
     */
    public Disposable cancelOrder(String orderId, OrderApi.OrderStringCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhordercancel");
        params.put("orderid", orderId);
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<String>>() {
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
     * A status of 0 leaves pay_status out, so no status filter is sent, while page is always sent.
     * Example: getOrderList(0, 2, cb) sends api, page=2, then uid and token.
     */
    public Disposable getOrderList(int status, int page, OrderApi.OrderListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhorderlist");
        params.put("page", String.valueOf(page));
        if (status != 0) {
            params.put("pay_status", String.valueOf(status));
        }
        addAuthParams(params);

        callback.onStart();
        // The nested TypeToken lets Gson parse data as a List<OrderInfo> rather than generic maps.
        return client.request(new TypeToken<BaseMessage<List<OrderInfo>>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else if (message.noLogin()) {
                // On no_login only handleTokenExpired runs; after onStart, the callback gets
                // neither onSuccess nor onError.
                handleTokenExpired(message.message);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }
        }, NetErrorReporter::reportNetError);
    }

    /**
     * Fetches FinishData for one order id; every failure state, no_login included, goes to
     * onError.
     */
    public Disposable getOrderInfo(String orderId, OrderApi.FinishCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamexhorderinfo");
        params.put("orderid", orderId);
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<FinishData>>() {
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
     * Sends type unconditionally as type2, so 0 is passed through rather than omitted as in
     * getOrderList; no_login handling matches getOrderList.
     */
    public Disposable getUserOrders(int type, int page, OrderApi.OrderListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "user_gamexh");
        params.put("page", String.valueOf(page));
        params.put("type2", String.valueOf(type));
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<List<OrderInfo>>>() {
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
