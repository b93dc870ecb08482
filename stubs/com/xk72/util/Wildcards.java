// Stand-in for the maker's util library: wildcard patterns (`*` any run, `?` one character).
package com.xk72.util;

public final class Wildcards {
    public static String toRegex(String pattern) {
        StringBuilder b = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            // A backslash before any non-alphanumeric character makes it literal.
            b.append(c == '*' ? ".*" : c == '?' ? "." : Character.isLetterOrDigit(c) ? String.valueOf(c) : "\\" + c);
        }
        return b.toString();
    }
}
