/*
 * Checks which of the caller's permissions are still denied and asks the system for only those. If
 * none are denied, it reports success at once, without a system dialog. The activity must pass its
 * result callback to requestPermissionsResult. That method reports failure when any permission is
 * refused or when no results arrive.
 */
package com.garrario.onegametrade.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * 申请 PermissionInterface 给出的权限，结果由 Activity 的 onRequestPermissionsResult 转交回来
 */
public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] denied = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        if (denied.length == 0) {
            mPermissionInterface.requestPermissionsSuccess();
            return;
        }
        ActivityCompat.requestPermissions(mActivity, denied, mPermissionInterface.getPermissionsRequestCode());
    }

    /**
     * @return 是否是本次申请的结果
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A foreign request code returns false, so the activity can route the result elsewhere.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // An empty result array, as from an interrupted request, counts as failure.
        boolean isAllGranted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
        }
        if (isAllGranted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
