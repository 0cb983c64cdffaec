/*
 * Checks and requests a set of Android runtime permissions for one activity, reporting the outcome
 * through a callback tagged with a fixed request code. checkAndRequest either reports granted at
 * once or asks the system. The caller must forward the activity's permission result to
 * handleResult, which turns the grant array into onGranted or onDenied.
 */
package com.obnelia.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionRequester {
    private PermissionCallback callback;
    private Activity activity;
    private int requestCode;

    public PermissionRequester(Activity activity, PermissionCallback callback, int requestCode) {
        super();
        this.callback = callback;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Any single non-granted entry makes the whole request count as denied, and so does an
     * interrupted request, whose results are empty.
     */
    public void handleResult(int[] grantResults) {
        // Seeded with DENIED only for an empty array; the loop can only replace the seed with a
        // non-granted value, never raise it back to granted.
        int result = grantResults.length == 0 ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                result = r;
            }
        }
//判断授权情况
        if (result != PackageManager.PERMISSION_GRANTED) {
            callback.onDenied(requestCode);
        } else {
            callback.onGranted(requestCode);
        }
    }


    public void checkAndRequest(String[] permissions) {
        int result = checkPermissions(permissions);
        // Both not-granted codes lead straight to the system dialog, and the rationale case (0)
        // gets no extra explanation here. An empty permission array leaves checkPermissions at 0,
        // so a request is still sent.
        if (result == -1 || result == 0) {
//去请求权限
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else if (result == 1) {
//已经拥有了指定权限
            callback.onGranted(requestCode);
        }
    }

    /**
     * 检测是否拥有指定的所有权限
     */
    public int checkPermissions(String[] permissions) {
        // The loop stops at the first missing permission, so that permission's rationale state
        // decides the code. For A granted and B denied without rationale, it returns -1. 1 results
        // only when every permission is granted.
        int result = 0;  //0 未授予且需要说明 -1 未授予 1 全部已授予
//逐个判断是否还有未通过的权限
        for (String permission : permissions) {
            if (isPermissionDenied(activity, permission)) {
//当前权限未授予
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // 需要做权限说明
                    result = 0;
                } else {
                    result = -1;
                }
                break;
            } else {
                result = 1;
            }
        }
        return result;
    }

    private boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * onGranted comes either straight from checkAndRequest or later from handleResult; onDenied
     * comes only from handleResult.
     */
    public interface PermissionCallback {
        void onGranted(int requestCode);
        void onDenied(int requestCode);
    }
}
