// Stand-in for the maker's net library: finds the rule for a location and what its path wildcard matched.
package com.xk72.net;

import com.xk72.util.Wildcards;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocationMatcher {
    public static <T extends LocationMapping> T findMatch(Location location, List<T> mappings) {
        for (T m : mappings) {
            if (m.getSourceLocation().matches(location)) {
                return m;
            }
        }
        return null;
    }

    /** The source path as a regex whose group 1 is what a trailing `*` matches; null without a path. */
    public static Pattern pathPattern(Location source) {
        String p = source.getPath();
        return p == null ? null : Pattern.compile(p.endsWith("*") ? Wildcards.toRegex(p.substring(0, p.length() - 1)) + "(.*)" : Wildcards.toRegex(p));
    }

    /** What the source's trailing `*` matched in path, the whole path when the source has none, else null. */
    public static String pathSuffix(Location source, Pattern pattern, String path) {
        if (source.getPath() == null) {
            return path;
        }
        Matcher m = pattern.matcher(path);
        return m.matches() && m.groupCount() > 0 ? m.group(1) : null;
    }
}
