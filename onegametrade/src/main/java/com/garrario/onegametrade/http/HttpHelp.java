/*
 * Builds the Retrofit client used to create API interfaces such as ApiService. It combines an
 * OkHttpClient with connect, read and write timeouts in seconds, Gson conversion and RxJava 2 call
 * adaptation. getInstance keeps one shared instance behind a class lock and replaces it whenever
 * comparing the requested URL with the current Retrofit base URL finds no match. create then turns
 * an interface into a working proxy.
 */
package com.garrario.onegametrade.http;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpHelp {

    private static final int CONNECT_TIME_OUT = 30;
    private static final int REQUEST_TIME_OUT = 30;
    private static final int RESPONSE_TIME_OUT =30;
    /**
     * Read from the onegametrade.api system property when the class loads, falling back to the
     * default when the property is unset.
     */
    private static String BASE_URL = System.getProperty("onegametrade.api", "http://api.example");

    private Retrofit retrofit;
    private static HttpHelp instance;
    public static HttpHelp getInstance() {
        synchronized (HttpHelp.class) {
            if (instance == null) {
                instance = new HttpHelp();
            }else if (!BASE_URL.equals(instance.retrofit.baseUrl())){
                instance = new HttpHelp();
            }
        }
        return instance;
    }

    public static HttpHelp getInstance(String baseUrl) {
        synchronized (HttpHelp.class) {
            if (instance == null) {
                instance = new HttpHelp(baseUrl);
            }else if (!baseUrl.equals(instance.retrofit.baseUrl())){
                instance = new HttpHelp(baseUrl);
            }
        }
        return instance;
    }


    public HttpHelp(){
        this(BASE_URL,CONNECT_TIME_OUT,REQUEST_TIME_OUT,RESPONSE_TIME_OUT);
    }

    public HttpHelp(String baseUrl) {
        this(baseUrl,CONNECT_TIME_OUT,REQUEST_TIME_OUT,RESPONSE_TIME_OUT);
    }


    /**
     * requestTimeout sets OkHttp's read timeout and responseTimeout its write timeout. Through the
     * shorter constructors all three are 30 seconds.
     */
    public HttpHelp(String baseUrl,int connectTimeout,int requestTimeout,int responseTimeout) {
        retrofit = createRetrofit(new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(requestTimeout, TimeUnit.SECONDS)
                .writeTimeout(responseTimeout, TimeUnit.SECONDS), baseUrl);
    }

    private Retrofit createRetrofit(OkHttpClient.Builder okHttpClient, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient.build())
                .build();
    }

    /**
     * The proxy is bound to this instance's Retrofit, so it uses the base URL and timeouts this
     * instance was built with.
     */
    public <T> T create(Class<T> tClass) {
        return retrofit.create(tClass);
    }
}
