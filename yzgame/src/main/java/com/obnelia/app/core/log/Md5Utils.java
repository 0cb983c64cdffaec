/*
 * Computes a file's MD5 by streaming it through a digest stream and returns the hash as a
 * lowercase hex string. It returns null if opening, reading or hashing fails.
 */
package com.obnelia.app.core.log;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class Md5Utils {
    public static String getFileMd5(File file) {
        StringBuilder hexValue = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            DigestInputStream dis = new DigestInputStream(fis, md);
            byte[] buffer = new byte[4 * 1024];
            // Reading the whole stream feeds every byte into the digest
            while (dis.read(buffer) > -1) ;
            md = dis.getMessageDigest();
            dis.close();

            byte[] digest = md.digest();

            for (byte b : digest) {
                // "%02X" pads each byte to two upper-case digits, including negative bytes, giving
                // 32 characters; the result is lowercased on return.
                hexValue.append(String.format("%02X", b));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return hexValue.toString().toLowerCase();

    }
}
