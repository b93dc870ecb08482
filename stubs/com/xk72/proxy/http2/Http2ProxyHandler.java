// Stand-in for the HTTP/2 handler: the engine speaks HTTP/1.x only; it notes the rule.
package com.xk72.proxy.http2;

import com.xk72.net.LocationMapping;
import com.xk72.net.LocationMatcher;
import com.xk72.proxy.ProxyEvent;

import java.util.List;

public final class Http2ProxyHandler {
    public static void disablePushPromise(ProxyEvent ev, List<? extends LocationMapping> mappings, String note) {
        // Filters call this at two stages: one note per exchange.
        if (LocationMatcher.findMatch(ev.toLocation(), mappings) != null && !String.valueOf(ev.getAttribute("com.xk72.charles.NOTES")).contains(note)) {
            ev.addToListAttribute("com.xk72.charles.NOTES", note);
        }
    }
}
