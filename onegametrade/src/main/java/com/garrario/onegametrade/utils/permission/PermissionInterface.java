/*
 * Implemented by a screen that asks for permissions: it gives the request code and the permission
 * list, and takes the outcome.
 */
package com.garrario.onegametrade.utils.permission;

/**
 * 权限请求的调用方
 */
public interface PermissionInterface {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
