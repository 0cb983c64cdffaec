/*
 * Short toasts that skip empty text and any call made before BaseApp exists.
 */
package com.garrario.library.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.garrario.library.base.BaseApp;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void show(CharSequence msg) {
        if (TextUtils.isEmpty(msg) || BaseApp.getApp() == null) {
            return;
        }
        Toast.makeText(BaseApp.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        // The text is resolved through ResCompat before the null check in show(CharSequence), so
        // this overload needs BaseApp created.
        show(ResCompat.getString(resId));
    }
}
