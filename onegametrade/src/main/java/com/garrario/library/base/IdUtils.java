package com.garrario.library.base;

/**
 * Promotion channel id (tgid) sent with every request. initTgid resets it to the default
 * channel; a logged-in user's tgid replaces it.
 */
public class IdUtils {
    private static final String DEFAULT_TGID = "0";
    private static String tgid = DEFAULT_TGID;

    public static void initTgid() {
        tgid = DEFAULT_TGID;
    }

    public static String getTgid() {
        return tgid;
    }

    public static void setTgid(String id) {
        // Null or empty falls back to "0", so getTgid never returns null or an empty string.
        tgid = (id == null || id.isEmpty()) ? DEFAULT_TGID : id;
    }
}
