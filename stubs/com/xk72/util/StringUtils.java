// Stand-in for the maker's util library: string checks.
package com.xk72.util;

public final class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
