/*
 * Treats null, empty, and the text "null" in any letter case as empty.
 */
package com.obnelia.app.core.log;

public class StringUtils {
    public static boolean isNullOrEmpty(String checked) {
        if (checked == null) {
            return true;
        }
        return checked.length() == 0
                || checked.equalsIgnoreCase("null")
                || checked.isEmpty()
                || checked.equals("");
    }
}
