// Stand-in: [protocol://]host[:port][/path][?query]; as a pattern, null = any.
package com.xk72.net;

import com.xk72.util.Wildcards;

import java.util.Objects;
import java.util.regex.*;

public class Location {
    private static final Pattern FORM = Pattern.compile("(?:([^:/?]*)://)?([^:/?]*)(?::([^/?]*))?([^?]*)(?:\\?(.*))?");
    private String protocol, host, port, path, query;

    public Location() {}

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
        String[] p = new String[5];
        for (int i = 0; i < 5; i++) p[i] = "".equals(m.group(i + 1)) ? null : m.group(i + 1);
        return new Location(p[0], p[1], p[2], p[3], p[4]);
    }

    /** A part loc lacks counts as empty. */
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
    public void setProtocol(String v) { protocol = v; }
    public String getHost() { return host; }
    public void setHost(String v) { host = v; }
    public String getPort() { return port; }
    public void setPort(String v) { port = v; }
    public String getPath() { return path; }
    public void setPath(String v) { path = v; }
    public String getQuery() { return query; }
    public void setQuery(String v) { query = v; }
}
