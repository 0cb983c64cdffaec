/*
 * Gives a device id: the telephony device id when READ_PHONE_STATE is granted and the system
 * returns one, otherwise a random id made on first use and kept in the "SP_COMMON_NAME" prefs.
 * Later calls without the permission return the same stored id.
 */
package com.obnelia.app.core.log.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obnelia.app.utils.prefs.SharedPrefs;

import java.util.UUID;

/**
 * <p>
 * 设备标识
 * </p>
 * The phone's IMEI where the system gives it; else an id made once and kept.
 */
public class DeviceIdUtils {

    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    public static String getDeviceId(Context context) {
        String id = null;
        // Without the permission the telephony lookup is skipped entirely and the stored id is
        // used.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm == null ? null : tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(id)) {
            SharedPrefs prefs = new SharedPrefs("SP_COMMON_NAME");
            id = prefs.getString(KEY_DEVICE_ID);
            if (TextUtils.isEmpty(id)) {
                // A random UUID without dashes, 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                // Stored so every later fallback call returns this same id.
                prefs.putString(KEY_DEVICE_ID, id);
            }
        }
        return id;
    }
}
