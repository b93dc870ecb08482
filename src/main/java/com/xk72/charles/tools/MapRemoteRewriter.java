package com.xk72.charles.tools;

import com.xk72.charles.gui.transaction.viewers.protobuf.ProtocolPorts;
import com.xk72.charles.tools.MapTool.MapConfiguration.MapMapping;
import com.xk72.net.Location;
import com.xk72.proxy.reverse.Rewriter;

import java.net.URI;

// Turns a redirect to the destination back into the client's protocol and host.
public class MapRemoteRewriter implements Rewriter {
    private final String origHost, origProtocol;
    private final Location dest;

    public MapRemoteRewriter(MapRemoteFilter filter, String origQuery, String origPath, String origHost, String origProtocol, MapMapping mapping) {
        this.origHost = origHost;
        this.origProtocol = origProtocol;
        dest = mapping.getDestLocation();
    }

    public String rewrite(String url) {
        try {
            URI uri = new URI(url);
            // A relative redirect already stays on the client's address.
            if (uri.getScheme() == null || !new Location(dest.getProtocol(), dest.getHost(), dest.getPort(), null, null).matches(
                    new Location(uri.getScheme(), uri.getHost(), "" + (uri.getPort() != -1 ? uri.getPort() : ProtocolPorts.defaultPort(uri.getScheme())), null, null))) {
                return null;
            }
            return origProtocol + "://" + origHost + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        } catch (Exception e) {
            // Not a URL of a protocol we know: leave it.
            return null;
        }
    }
}
