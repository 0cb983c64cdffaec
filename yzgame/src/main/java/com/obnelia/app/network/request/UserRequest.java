/*
 * Builds and sends the user account API calls: user center lookups, auto login and SMS login, SMS
 * codes, phone binding, real-name certification and customer-service messages. Each method fills
 * an insertion-ordered parameter map whose "api" entry names the endpoint. It then calls the
 * callback's onStart at once, before any network work, and hands the map to the shared client with
 * a TypeToken that describes the reply shape. A reply goes to onSuccess with its data or to
 * onError with the server text. Stream errors go only to NetErrorReporter, so the callback gets no
 * onError for them. The returned Disposable lets the caller stop delivery.
 */
package com.obnelia.app.network.request;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.config.ApiConfig;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.data.model.Message;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.crash.NetErrorReporter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 用户相关的网络请求方法
 * </p>
 */
public class UserRequest extends BaseRequest {

    //获取当前登录用户的用户中心信息
    public Disposable getCurrentUserCenter(LoginManager.UserInfoCallback callback) {

        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "community_user_center");
        // Uses addAuthParams in place of the explicit uid and token that getUserCenter takes, so
        // the caller passes no identity.
        addAuthParams(params);

        // onStart fires before the request is even created, so a UI spinner starts even if the
        // stream later fails and no onError follows.
        callback.onStart();

        return client.request(
                new TypeToken<BaseMessage<UserInfoVo.DataBean>>() {
                },
                ApiConfig.getApiUrl(),
                params
        ).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                // An empty or null server message is replaced with the client's BAD_SERVER text,
                // so onError does not receive an empty string; the same fallback appears in every
                // method here.
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }
        }, NetErrorReporter::reportNetError);


    }

    //获取用户中心信息
    public Disposable getUserCenter(int uid, String token, LoginManager.UserInfoCallback callback) {

        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "community_user_center");
        // The uid is sent as decimal text, so 42 becomes "42"; the token is passed through exactly
        // as given.
        params.put("uid", String.valueOf(uid));
        params.put("token", token);

        callback.onStart();

        return client.request(
                new TypeToken<BaseMessage<UserInfoVo.DataBean>>() {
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

    //自动登陆
    public Disposable autoLogin(String uid, String auth, LoginManager.AutoLoginCallback callback) {
        // Reply used when the server is too slow; it carries state "no" and no data.
        BaseMessage<UserInfoVo.DataBean> baseMessage = new BaseMessage<>();
        baseMessage.state = "no";

        // observeOn moves delivery of this substitute reply to the Android main thread.
        Observable<BaseMessage<UserInfoVo.DataBean>> fallback = Observable.just(baseMessage)
                .observeOn(AndroidSchedulers.mainThread());

        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "auto_login");
        params.put("uid", uid);
        params.put("auth", auth);

        callback.onStart();

        // The timeout below switches to the fallback if the request emits nothing for 3 seconds,
        // so the callback hears back within that time instead of waiting. The usual isSuccess
        // check then picks the branch for the state "no" message.
        return client.request(
                new TypeToken<BaseMessage<UserInfoVo.DataBean>>() {
                },
                ApiConfig.getApiUrl(),
                params
        )
                .timeout(3, TimeUnit.SECONDS, fallback)
                .subscribe(message -> {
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

    //实名认证
    public Disposable addCertification(String realName, String idCard, LoginManager.TokenCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "cert_add");
        params.put("real_name", realName);
        params.put("idcard", idCard);
        addAuthParams(params);

        callback.onStart();

        return client.request(
                new TypeToken<BaseMessage<String>>() {
                },
                ApiConfig.getApiUrl(),
                params
        ).subscribe(message -> {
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
     * Requests an SMS code for the given mobile number; the reply data is a String passed straight
     * to onSuccess.
     */
    public Disposable requestSmsCode(String phone, int isCheck, LoginManager.TokenCallback callback) {

        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "get_code");
        params.put("mobile", phone);
        // An isCheck of 0 omits "is_check" entirely; any other value is sent as text, so 1 becomes
        // "1".
        if (isCheck != 0)
            params.put("is_check", String.valueOf(isCheck));

        callback.onStart();

        return client.request(
                new TypeToken<BaseMessage<String>>() {
                },
                ApiConfig.getApiUrl(),
                params
        ).subscribe(message -> {
            if (message.isSuccess()) callback.onSuccess(message.data);
            else if (message.noLogin()) {
                handleTokenExpired(message.message);
                callback.onError(message.message);
            } else {
                if (TextUtils.isEmpty(message.message)) message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                callback.onError(message.message);
            }
        }, NetErrorReporter::reportNetError);
    }

    //绑定手机号
    public Disposable bindMobile(boolean verifyBound, String phone, String code, LoginManager.TokenCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "bound_mobile");
        params.put("mobile", phone);
        params.put("code", code);
        addAuthParams(params);
        // Verifying the bound number adds type 3; binding a new number sends no type field at all.
        if (verifyBound) params.put("type", String.valueOf(3));

        // As in the other methods, onStart runs synchronously before the request is subscribed.
        callback.onStart();

        return client.request(
                new TypeToken<BaseMessage<String>>() {
                },
                ApiConfig.getApiUrl(),
                params
        ).subscribe(message -> {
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


    //手机号登录
    public Disposable loginByMobile(String phone, String code, LoginManager.AutoLoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "mobile_login");
        params.put("mobile", phone);
        params.put("code", code);

        callback.onStart();

        return client.request(
                new TypeToken<BaseMessage<UserInfoVo.DataBean>>() {
                },
                ApiConfig.getApiUrl(),
                params
        ).subscribe(message -> {
            // This method has no noLogin branch: a logged-out reply is treated as an ordinary
            // error and handleTokenExpired is not called.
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
     * Loads one page of customer-service messages as a List of Message; the page number is passed
     * through unchanged.
     */
    public Disposable loadCustomerServiceMessages(int page, LoginManager.MessageListCallback callback) {

        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "msg_kefumsg");
        // The page is sent as decimal text, so page 2 becomes "2".
        params.put("page", String.valueOf(page));
        addAuthParams(params);

        callback.onStart();

        return client.request(
                new TypeToken<BaseMessage<List<Message>>>() {
                },
                ApiConfig.getApiUrl(),
                params
        ).subscribe(message -> {
            // message.data is handed over as parsed, so an empty page is passed as whatever list,
            // or null, the parser produced.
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
