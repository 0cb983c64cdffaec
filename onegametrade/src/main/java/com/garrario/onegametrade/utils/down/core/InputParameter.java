/*
 * Holds a download's base URL, relative URL, save path and callback-thread choice. It can only be
 * built through Builder, whose three-argument constructor takes the required values.
 */
package com.garrario.onegametrade.utils.down.core;

/**
 * 下载参数：地址 = baseUrl + relativeUrl，保存到 loadedFilePath
 */
public class InputParameter {
    private String baseUrl;
    private String relativeUrl;
    private String loadedFilePath;
    private boolean isCallbackOnUiThread;

    /**
     * The fields are copied once, so later Builder changes do not touch a built parameter.
     */
    private InputParameter(Builder builder) {
        baseUrl = builder.baseUrl;
        relativeUrl = builder.relativeUrl;
        loadedFilePath = builder.loadedFilePath;
        isCallbackOnUiThread = builder.isCallbackOnUiThread;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public String getLoadedFilePath() {
        return loadedFilePath;
    }

    public boolean isCallbackOnUiThread() {
        return isCallbackOnUiThread;
    }

    /**
     * The callback flag defaults to false, which makes DownloadUtil call the listener on OkHttp's
     * thread.
     */
    public static class Builder {
        private String baseUrl;
        private String relativeUrl;
        private String loadedFilePath;
        private boolean isCallbackOnUiThread;

        public Builder(String baseUrl, String relativeUrl, String loadedFilePath) {
            this.baseUrl = baseUrl;
            this.relativeUrl = relativeUrl;
            this.loadedFilePath = loadedFilePath;
        }

        public Builder setCallbackOnUiThread(boolean callbackOnUiThread) {
            isCallbackOnUiThread = callbackOnUiThread;
            return this;
        }

        public InputParameter build() {
            return new InputParameter(this);
        }
    }
}
