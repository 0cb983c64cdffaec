// Stand-in for OkGo's Response: the converted body, or the error that stopped the call.
package com.lzy.okgo.model;

public class Response<T> {
    private T body;
    private Throwable throwable;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable throwable) {
        Response<T> response = new Response<>();
        response.throwable = throwable;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return throwable;
    }
}
