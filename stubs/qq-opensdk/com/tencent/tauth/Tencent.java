// Stand-in for the QQ open SDK's Tencent entry point. A share hands the request to the QQ app; when
// QQ is not installed (as on this machine) the listener hears the not-installed error, and a request
// without a title or target URL is refused with a parameter error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class Tencent {
    public static final int ERROR_PARAM = -5;
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The authorities argument is ignored here, unlike the QQ SDK, which uses it as the
     * FileProvider authority for sharing local files.
     */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return createInstance(appId, context);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "to_fri", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "to_qzone", params, listener);
    }

    private void share(Activity activity, String target, Bundle params, IUiListener listener) {
        String title = params.getString("title");
        String targetUrl = params.getString("targetUrl");
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_PARAM, "传入参数有误!", "title and targetUrl are required"));
            }
            return;
        }
        if (!isQQInstalled(activity)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "没有安装QQ", "QQ is not installed"));
            }
            return;
        }
        // Only the title, target URL and summary go into the request here; imageUrl is ignored,
        // unlike the QQ SDK, whose share carries the image.
        Uri uri = new Uri.Builder().scheme("mqqapi").authority("share").appendPath(target)
                .appendQueryParameter("share_id", appId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("url", targetUrl)
                .appendQueryParameter("description", params.getString("summary", ""))
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(QQ_PACKAGE));
    }
}
