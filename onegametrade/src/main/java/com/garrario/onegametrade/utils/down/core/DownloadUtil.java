/*
 * Downloads one file at a time over OkHttp. downloadFile cancels any running call and enqueues a
 * GET to baseUrl plus relativeUrl. On a successful response, save streams the body into a .tmp
 * file beside the target, reports progress, then renames the file over the target. Every listener
 * callback goes through deliver, which either posts to the main thread or runs on OkHttp's thread,
 * as the InputParameter asks. The singleton shares one client, one main handler and the current
 * call, so cancel stops whichever download is running.
 */
package com.garrario.onegametrade.utils.down.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：一次一个任务，先写临时文件，完成后改名
 */
public class DownloadUtil {
    private static DownloadUtil instance;
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The latest enqueued call; downloadFile and cancel replace it.
     */
    private Call call;

    private DownloadUtil() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void downloadFile(InputParameter parameter, DownloadListener listener) {
        // Cancels any earlier download, so its listener stops getting progress.
        cancel();
        Request request;
        try {
            // A malformed URL makes Request.Builder throw here, and that is reported as a failure
            // without any request.
            request = new Request.Builder().url(parameter.getBaseUrl() + parameter.getRelativeUrl()).build();
        } catch (IllegalArgumentException e) {
            deliver(parameter, () -> listener.onFailed("下载地址错误：" + e.getMessage()));
            return;
        }
        Call current = client.newCall(request);
        call = current;
        current.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A cancel from cancel() also ends up here; it stays silent.
                if (!c.isCanceled()) {
                    deliver(parameter, () -> listener.onFailed(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(parameter, () -> listener.onFailed("下载失败：" + response.code()));
                        return;
                    }
                    // null means the call was cancelled during the transfer, so nothing is
                    // reported.
                    File file = save(parameter, response.body(), c, listener);
                    if (file != null) {
                        deliver(parameter, () -> listener.onFinish(file));
                    }
                } catch (IOException e) {
                    if (!c.isCanceled()) {
                        deliver(parameter, () -> listener.onFailed(e.getMessage()));
                    }
                } finally {
                    // Closes the body even after an early return or an exception.
                    response.close();
                }
            }
        });
    }

    /**
     * 写入文件并报告进度，取消时返回 null
     */
    private File save(InputParameter parameter, ResponseBody body, Call c, DownloadListener listener) throws IOException {
        File target = new File(parameter.getLoadedFilePath());
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The target only appears once complete; a partial download stays under the .tmp name.
        File temp = new File(target.getPath() + ".tmp");
        // contentLength is -1 when the server gives no length.
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                if (c.isCanceled()) {
                    break;
                }
                out.write(buf, 0, len);
                done += len;
                // For example, done 1,000,000 of total 2,000,000 gives 50; an unknown total keeps
                // the progress at 0.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Reports only when the percentage changes, so a known length yields at most about
                // 101 progress callbacks.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    final long doneKb = done / 1024;
                    // With no known length, the total reported is what has arrived so far.
                    final long totalKb = total > 0 ? total / 1024 : doneKb;
                    deliver(parameter, () -> listener.onProgress(progress, doneKb, totalKb));
                }
            }
        }
        if (c.isCanceled()) {
            temp.delete();
            return null;
        }
        if (target.exists()) {
            // An existing target is removed first so the rename can take its place.
            target.delete();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("保存文件失败");
        }
        return target;
    }

    /**
     * Runs a listener callback on the main thread or on the current thread, as the parameter asks.
     */
    private void deliver(InputParameter parameter, Runnable runnable) {
        if (parameter.isCallbackOnUiThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
