// Stand-in: string checks.
package com.xk72.util;

public final class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
