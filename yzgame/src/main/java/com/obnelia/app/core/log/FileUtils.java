/*
 * Runs a shell chmod to set a file's mode to 755 and reports whether the command exited with
 * status 0.
 */
package com.obnelia.app.core.log;

import java.io.File;

public class FileUtils {
    public static boolean makeExecutable(File file) {
        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec("chmod 755 " + file);
            // Blocks until chmod finishes; an interrupt or exec failure is caught and reported as
            // false.
            int exitvalue = process.waitFor();
            if (0 != exitvalue) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
