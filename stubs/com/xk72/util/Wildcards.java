// Stand-in: wildcard patterns (`*` any run, `?` one character).
package com.xk72.util;

import java.util.regex.Pattern;

public final class Wildcards {
    public static String toRegex(String pattern) {
        return Pattern.quote(pattern).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
    }
}
