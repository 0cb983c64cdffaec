/*
 * Gson-mapped reply envelope holding a state string, a text message and a typed payload, with
 * checks of the state against two known values.
 */
package com.obnelia.app.network.request;

import com.google.gson.annotations.SerializedName;

public class BaseMessage<T> {

    public String state;

    /**
     * Filled from the key "msg", or from "message" when that key appears instead.
     */
    @SerializedName(value = "msg", alternate = "message")
    public String message;

    public T data;

    //成功
    public static final String SUCCESS_FLAG = "ok";
    //未登录
    public static final String NO_LOGIN = "no_login";

    public boolean isSuccess() {
        return SUCCESS_FLAG.equals(state);
    }

    public boolean noLogin() {
        return NO_LOGIN.equals(state);
    }
}
