/*
 * Device checks that decide whether a permission check is needed. They look at the Android
 * version, a MIUI version property read through the `getprop` command, and whether `Build`
 * declares a `hasSmartBar` method found by reflection.
 */
package com.obnelia.app.core.log;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class RomUtils {
    /**
     * Only the presence of the public method is tested, never its result; `getMethod` throws when
     * it is missing, which gives false.
     */
    public static boolean hasSmartBar() {
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * Returns the first line of `getprop` output. It gives null on an I/O error, and also when the
     * command prints nothing, since `readLine` then returns null.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static boolean needsPermissionCheck() {
        // True on Android 6.0 or later, or on either of the ROM checks; the property and
        // reflection checks run only on older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || RomUtils.isMiui() || RomUtils.hasSmartBar();
    }
}
