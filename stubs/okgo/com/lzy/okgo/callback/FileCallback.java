// Stand-in for OkGo's FileCallback: the body saved as destFileDir/destFileName, with download
// progress reported on the main thread as it comes in.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private static final long PROGRESS_INTERVAL_MS = 300;
    private final String destFileDir;
    private final String destFileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File file = new File(dir, name);
        long total = body.contentLength();
        long current = 0;
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(current, total, now - start);
                }
            }
        }
        postProgress(current, total, SystemClock.elapsedRealtime() - start);
        return file;
    }

    private void postProgress(long current, long total, long elapsedMs) {
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        progress.speed = elapsedMs > 0 ? current * 1000 / elapsedMs : current;
        progress.fraction = total > 0 ? (float) current / total : 0;
        main.post(() -> downloadProgress(progress));
    }
}
