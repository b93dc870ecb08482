// Stand-in: the main proxy server, with the shared filters.
package com.xk72.proxy;

import java.io.IOException;
import java.net.InetSocketAddress;

public class ProxyManager extends ProxyServer {
    {
        serverContext = new ServerContext();
    }

    public ServerContext getServerContext() { return serverContext; }
    public void addFilter(ProxyAdapter f) { serverContext.addFilter(f); }
    public void removeFilter(ProxyAdapter f) { serverContext.removeFilter(f); }

    public void start(int port) throws IOException {
        bind(new InetSocketAddress(port));
    }
}
