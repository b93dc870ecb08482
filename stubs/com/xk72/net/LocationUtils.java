// Stand-in for the maker's net library: all rules for a location; the path beyond a rule's source.
package com.xk72.net;

import java.util.ArrayList;
import java.util.List;

public final class LocationUtils {
    public static <T extends LocationMapping> List<T> matching(Location location, List<T> mappings) {
        List<T> found = new ArrayList<>();
        for (T m : mappings) {
            if (m.getSourceLocation().matches(location)) found.add(m);
        }
        return found;
    }

    public static String relativePath(Location source, boolean trimLeadingSlash, String path) {
        String s = LocationMatcher.pathSuffix(source, LocationMatcher.pathPattern(source), path);
        if (s != null && trimLeadingSlash && s.startsWith("/")) s = s.substring(1);
        return s == null || s.isEmpty() ? null : s;
    }
}
