/*
 * Computes MD5 as 32 lowercase hex characters, either of a file read in 8 KB chunks or of a
 * string's UTF-8 bytes. Any failure returns an empty string.
 */
package com.garrario.onegametrade.utils.down.dialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Utils {

    /**
     * 文件的 MD5（小写十六进制），读取失败返回空串
     */
    public static String encode(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encode(String text) {
        try {
            // Encodes the string as UTF-8 so the digest does not depend on the platform charset.
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff makes each byte unsigned, so -1 gives "ff" and 5 gives "05".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
