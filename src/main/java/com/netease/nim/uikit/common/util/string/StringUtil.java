/*
 * A null-tolerant emptiness check; a string of spaces counts as not empty.
 */
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }
}
