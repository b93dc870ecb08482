/*
 * Builds, binds and registers one ReverseProxyServer for each usable reverse proxy rule in the
 * tool's configuration. Each server takes its destination and rewrite settings from the rule, and
 * its decrypt-SSL and SSL-location settings from the global proxy configuration as read at this
 * moment. It also shares the proxy manager and its server context.
 */
package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.ReverseProxiesTool.ReverseProxiesConfiguration;
import com.xk72.charles.tools.ReverseProxiesTool.ReverseProxiesConfiguration.ReverseProxy;
import com.xk72.proxy.reverse.ReverseProxyServer;

import java.io.IOException;
import java.net.InetSocketAddress;

final class ReverseProxyStarter extends AbstractProxyManagerClient {
    private ReverseProxiesTool tool;

    public ReverseProxyStarter(ReverseProxiesTool tool) {
        super(tool.context.getProxyManager());
        this.tool = tool;
    }

    @Override
    public final void initialiseProxyServers() {
        for (ReverseProxy mapping : ((ReverseProxiesConfiguration) tool.getConfiguration()).getReverseProxies()) {
            // Rules that are null or disabled, or that lack a source port or a destination host,
            // are skipped without any report.
            if (mapping != null && mapping.isEnabled() && mapping.getSourcePort() != null && mapping.getDestHost() != null) {
                ReverseProxyServer server = new ReverseProxyServer();
                server.setDestHost(mapping.getDestHost());
                server.setDestPort(mapping.getDestPortOrDefault());
                server.setRewriteRedirects(mapping.isRewriteRedirects());
                server.setPreserveHostHeader(mapping.isPreserveHostHeader());
                // These SSL values are copied once, when the servers are set up, and are not
                // looked up again per connection.
                server.setDecryptSSL(tool.context.getConfiguration().getProxyConfiguration().isDecryptSSL());
                server.setSSLLocations(tool.context.getConfiguration().getProxyConfiguration().getSSLLocations().getLocationPatterns());
                server.setProxyManager(tool.context.getProxyManager());
                server.setServerContext(tool.context.getProxyManager().getServerContext());

                try {
                    InetSocketAddress addr;
                    // Without a source address, InetSocketAddress binds the port on the wildcard
                    // address, that is on all local interfaces.
                    if (mapping.getSourceAddress() != null) {
                        addr = new InetSocketAddress(mapping.getSourceAddress(), mapping.getSourcePort());
                    } else {
                        addr = new InetSocketAddress(mapping.getSourcePort());
                    }
                    server.bind(addr);
                    // A server is registered only after bind succeeds, so a rule whose port is in
                    // use is never added.
                    addServer(server);
                } catch (IOException e) {
                    // A failed rule is reported, and the loop goes on to start the remaining
                    // rules.
                    CharlesContext.getInstance().error("Reverse Proxies", "Failed to start reverse proxy rule: " + mapping, e);
                }
            }
        }
    }
}
