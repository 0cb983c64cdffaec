// Stand-in for the MSA OAID SDK (miit_mdid): its native entry point. The device identifier service
// is not available on this machine, so the entry only records that it ran.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry: device identifier (OAID) service not supported on this device");
    }
}
