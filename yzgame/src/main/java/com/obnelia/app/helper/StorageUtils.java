/*
 * Picks a base directory path: the app-private files directory unless read access to external
 * storage is granted, and otherwise the external storage root.
 */
package com.obnelia.app.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.obnelia.app.App;

public class StorageUtils {

    public static String getStorageDir() {
        if (ContextCompat.checkSelfPermission(App.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return App.getApp().getFilesDir().getPath();
        }
        return Environment.getExternalStorageDirectory().getPath();
    }
}
