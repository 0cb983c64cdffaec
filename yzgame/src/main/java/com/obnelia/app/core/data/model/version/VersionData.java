/*
 * Plain holder of an APK file's checksum, size and download address.
 */
package com.obnelia.app.core.data.model.version;

public class VersionData {
    public String apk_filemd5;
    public long apk_filesize;
    public String apk_httpurl;
}
