package com.xk72.charles.gui.transaction.viewers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class ViewerUtils {
    // A "+" in a path is a plus, not a space.
    public static String decodePath(String path) {
        return URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
