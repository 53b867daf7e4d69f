package com.wdjk.jrweidlib.utils;

/**
 * Stand-in for the jrweidlib utility library: text checks.
 */
public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
