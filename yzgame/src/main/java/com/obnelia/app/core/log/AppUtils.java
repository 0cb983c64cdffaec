/*
 * Android helpers for the app's own package and for URLs. They read the version name, launch the
 * system installer for an APK file after making it world-readable, check whether a package is
 * installed, and split a URL into a base and a sorted parameter map that can be rebuilt into a
 * string. Installation relies on `FileUtils.makeExecutable` and, on Android 7.0 and later, on a
 * `FileProvider` registered under the app's package name.
 */
package com.obnelia.app.core.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppUtils {

    // 获取版本名称.
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void installApk(Context context, File apkFile) {
        // Sets the file to mode 755 first so the installer process can read it; the result is
        // ignored and the install goes ahead either way.
        FileUtils.makeExecutable(apkFile);

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(install);
    }

    /**
     * Builds a list of every installed package name and checks membership; a null package list
     * yields false.
     */
    public static boolean isAppInstalled(Context context, String _packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String packageName = pinfo.get(i).packageName;
                pName.add(packageName);
            }
        }
        return pName.contains(_packageName);
    }

    public static class ParsedUrl {
        public String baseUrl;
        public Map<String, String> params;


        public String buildUrl() {
            if (baseUrl == null) baseUrl = "";
            StringBuilder builder = new StringBuilder(baseUrl);
            if (params != null && params.size() > 0) {
                builder.append("?");
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    builder.append(key).append("=").append(value).append("&");
                }
                return builder.substring(0, builder.length() - 1);
            } else {
                return builder.toString();
            }
        }
    }

    /**
     * Null or blank input gives a result whose base and params are both null. A URL with no '?'
     * sets only the base, leaving params null.
     */
    public static ParsedUrl parseUrl(String url) {
        ParsedUrl result = new ParsedUrl();

        if (url == null) {
            return result;
        }

        url = url.trim();
        if (url.equals("")) {
            return result;
        }

        String[] strings = url.split("\\?");
        result.baseUrl = strings[0];

        if (strings.length == 1) {
            return result;
        }

        // The -1 limit keeps empty segments, such as those from "&&" or a trailing '&'; they are
        // dropped below because they have no '='.
        String[] queries = strings[1].split("&", -1);
        // A `TreeMap` sorts the keys, so `buildUrl` emits them alphabetically rather than in input
        // order: "x?b=2&a=1&c" parses to base "x" and {a=1, b=2}.
        result.params = new TreeMap<>();

        for (String query : queries) {
            String[] pair = query.split("=", -1);
            if (pair.length >= 2) {
                String filed = pair[0];
                String value = pair[1];
                // Keys are trimmed and blank keys are skipped, but values are kept untrimmed. A
                // repeated key keeps its last value.
                if (!TextUtils.isEmpty(filed.trim())) {
                    result.params.put(filed.trim(), value);
                }
            }
        }


        return result;
    }

}
