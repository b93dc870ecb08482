// Stand-in for the maker's net library: a location pattern or address, [protocol://]host[:port][/path][?query].
package com.xk72.net;

import com.xk72.util.Wildcards;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A JavaBean; a null part means any. */
public class Location {
    private static final Pattern FORM = Pattern.compile("(?:([^:/?]*)://)?([^:/?]*)(?::([^/?]*))?([^?]*)(?:\\?(.*))?");
    private String protocol, host, port, path, query;

    public Location() {
    }

    public Location(String protocol, String host, String port, String path, String query) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.path = path;
        this.query = query;
    }

    public static Location parse(String s) {
        Matcher m = FORM.matcher(s);
        m.matches();
        return new Location(part(m, 1), part(m, 2), part(m, 3), part(m, 4), part(m, 5));
    }

    private static String part(Matcher m, int group) {
        String s = m.group(group);
        return s == null || s.isEmpty() ? null : s;
    }

    /** This as a pattern: each part given must match loc's (a missing part of loc counts as empty). */
    public boolean matches(Location loc) {
        return match(protocol, loc.protocol, 0) && match(host, loc.host, Pattern.CASE_INSENSITIVE)
                && match(port, loc.port, 0) && match(path, loc.path, 0) && match(query, loc.query, 0);
    }

    private static boolean match(String pattern, String value, int flags) {
        return pattern == null || Pattern.compile(Wildcards.toRegex(pattern), flags).matcher(Objects.toString(value, "")).matches();
    }

    public String toString() {
        return (protocol != null ? protocol + "://" : "") + Objects.toString(host, "") + (port != null ? ":" + port : "")
                + Objects.toString(path, "") + (query != null ? "?" + query : "");
    }

    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getQuery() { return query; }
    public void setQuery(String query) { this.query = query; }
}
