package com.garrario.onegametrade.utils.down.core;

import java.io.File;

/**
 * 下载回调
 */
public interface DownloadListener {

    /**
     * Whether this and the other callbacks run on the main thread depends on isCallbackOnUiThread
     * of the request's InputParameter.
     */
    void onFinish(File file);

    /**
     * @param progress 百分比 0-100
     * @param done     已下载 kb
     * @param total    总大小 kb
     */
    void onProgress(int progress, long done, long total);

    /**
     * A cancelled download reports no failure.
     */
    void onFailed(String errMsg);
}
