/*
 * Filters a permission list down to the permissions this context has not been granted.
 */
package com.garrario.onegametrade.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 返回尚未授予的权限，全部已授予时返回空数组
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        // A null list gives an empty array, which PermissionHelper treats as all granted.
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied.toArray(new String[0]);
    }
}
