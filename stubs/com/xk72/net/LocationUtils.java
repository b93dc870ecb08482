// Stand-in: all rules for a location; the path beyond a rule's source.
package com.xk72.net;

import java.util.List;

public final class LocationUtils {
    public static <T extends LocationMapping> List<T> matching(Location location, List<T> mappings) {
        return mappings.stream().filter(m -> m.getSourceLocation().matches(location)).toList();
    }

    public static String relativePath(Location source, boolean trimLeadingSlash, String path) {
        String s = LocationMatcher.pathSuffix(source, LocationMatcher.pathPattern(source), path);
        if (s != null && trimLeadingSlash && s.startsWith("/")) s = s.substring(1);
        return s == null || s.isEmpty() ? null : s;
    }
}
