// Stand-in: the first rule for a location; what a path wildcard matched.
package com.xk72.net;

import com.xk72.util.Wildcards;

import java.util.List;
import java.util.regex.*;

public final class LocationMatcher {
    public static <T extends LocationMapping> T findMatch(Location location, List<T> mappings) {
        return LocationUtils.matching(location, mappings).stream().findFirst().orElse(null);
    }

    /** Group 1 is what a trailing `*` matches. */
    public static Pattern pathPattern(Location source) {
        String p = source.getPath();
        return p == null ? null : Pattern.compile(Wildcards.toRegex(p.replaceFirst("\\*$", "")) + (p.endsWith("*") ? "(.*)" : ""));
    }

    /** The whole path when the source has none. */
    public static String pathSuffix(Location source, Pattern pattern, String path) {
        if (source.getPath() == null) return path;
        Matcher m = pattern.matcher(path);
        return m.matches() && m.groupCount() > 0 ? m.group(1) : null;
    }
}
