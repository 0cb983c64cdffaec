/*
 * Records uncaught exceptions to a log file and can later send that file to a server. init
 * installs the single instance as the default uncaught-exception handler and keeps the previous
 * one. On a crash it gathers package and Build fields into a shared map, then writes them with the
 * stack trace to a timestamped file whose path goes into CrashLogStore. It then passes the crash
 * on to the previous handler, or kills the process when there is none. uploadCrashLog is called
 * separately; it posts the stored file and clears the path once the server accepts it.
 */
package com.obnelia.app.crash;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obnelia.app.device.info.DeviceInfo;
import com.obnelia.app.storage.CrashLogStore;
import com.obnelia.app.utils.file.FileUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Built eagerly when the class loads, so getInstance never returns null; application stays
     * null until init runs.
     */
    private static CrashHandler instance = new CrashHandler();          // 单例模式
    private Application application ;                                  // 上下文环境
    private Thread.UncaughtExceptionHandler defaultHandler;             // 系统默认的异常处理器
    /**
     * Reused across crashes, so a later collect overwrites the same keys, and HashMap order
     * decides the order of the lines in the log.
     */
    private Map<String, String> deviceInfo = new HashMap<>();           // 设备信息
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);   // 日志文件名中的时间格式

    /** 私有构造函数 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 */
    public static CrashHandler getInstance() {
        return instance;
    }

    /** 初始化 */
    public void init(Application application) {
        this.application = application;
        // The previous handler is kept so uncaughtException can hand on to it; a second init
        // keeps it rather than saving this handler as its own.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
        }
        Thread.setDefaultUncaughtExceptionHandler(this);                   // 设置该CrashHandler为程序的默认处理器
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The crash log is saved first; the system's handler then ends the app.
        handleCrash(ex);
        // Without a previous handler, the process kills itself so it does not carry on after the
        // crash.
        if (defaultHandler != null) {
            // 让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex); 
        } else {   // 否则结束应用
            android.os.Process.killProcess(android.os.Process.myPid());
        } 
    }

    private void saveCrashLog(Throwable ex) {
        StringBuilder crashLog = new StringBuilder();
        // 先获取设备信息，组成一段日志
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            crashLog.append(key)
                    .append("=")
                    .append(value)
                    .append("\n");
        } 
        // 再转换异常栈
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // After the top trace, each cause down the chain prints its own trace in turn.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        crashLog.append(writer.toString());
        // 把该错误日志写入文件
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name pairs the formatted time with the millisecond clock, giving
            // error-<yyyy-MM-dd-HH-mm-ss>-<millis>.log, so two crashes within one second still get
            // different names.
            String fileName = "error-" + time + "-" + timestamp + ".log";
            String path = FileUtils.getInstance().getLogDir().getPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(path,fileName);
            // The path is stored before writing, so it is recorded even if the write then fails;
            // uploadCrashLog checks that the file exists before sending it.
            CrashLogStore.getInstance().setCrashLogPath(file.getAbsolutePath());
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(crashLog.toString().getBytes());
                fos.flush();
            }
        } catch (Exception e) {
            // Any failure here is only logged, so uncaughtException still goes on to the previous
            // handler.
            Logger.t("CrashHandler").e(e,"an error occured while writing file...");
        } 
    }

    /**
     * Returns false and saves nothing for a null throwable. Otherwise device info is refreshed
     * before the log is written, because the log reads the map.
     */
    private boolean handleCrash(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // 收集设备参数信息
        collectDeviceInfo(application);
        // 保存日志文件
        saveCrashLog(ex);
        return true;
    }

    /** 收集设备参数信息 */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the text "null". versionCodeOld comes from the
                // package, and versionCodeNew is the fixed number below.
                String versionName =
                        pi.versionName == null ? "null" : pi.versionName;
                String versionCode = String.valueOf(11000);
                deviceInfo.put("versionName",versionName);
                deviceInfo.put("versionCodeOld",String.valueOf(pi.versionCode));
                deviceInfo.put("versionCodeNew",versionCode);
            } 
        } catch (Exception e) {
            // A package lookup failure is logged, and the remaining fields are still collected.
            Logger.t("CrashHandler").e(e,"an error occured when collect package info");
        }
        deviceInfo.put("tgid", DeviceInfo.getTgid());
        deviceInfo.put("applicationId","com.obnelia.yzgame");
        deviceInfo.put("packageName",context.getPackageName());

        // Reads every declared field of Build by reflection with a null receiver. A field whose
        // read throws, or whose value is null so that toString fails, is logged, and the loop
        // moves on.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields){
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(),field.get(null).toString());
            } catch (Exception e) {
                Logger.t("CrashHandler").e(e,"an error occured when collect crash info");
            }
        }
    }

    public void uploadCrashLog() {
        try {
            String filePath = CrashLogStore.getInstance().getCrashLogPath();
            OkHttpClient client = new OkHttpClient();
            // Nothing is sent when no path is stored or the file no longer exists.
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                final File file = new File(filePath);
                RequestBody body = RequestBody.create(MediaType.parse("text/plain"), file);
                Request request = new Request.Builder()
                        .addHeader("Content-Type", "text/plain")
                        .addHeader("X-LC-Id", "YOUR_LEANCLOUD_APP_ID")
                        .addHeader("X-LC-Key", "YOUR_LEANCLOUD_APP_KEY")
                        .url("https://api.leancloud.cn/1.1/files/" + file.getName())
                        .post(body)
                        .build();
                // A derived client with 60-second connect and read timeouts and no retry on
                // connection failure.
                OkHttpClient newClient = client.newBuilder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(false)
                        .build();
                // The call runs asynchronously. Only a successful response clears the stored path,
                // so a failure or an error status leaves it for the next upload.
                newClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        if (response.isSuccessful()) {
                            CrashLogStore.getInstance().setCrashLogPath("");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
