// Stand-in for the maker's proxy library: the main proxy server and the shared filters.
package com.xk72.proxy;

import java.io.IOException;
import java.net.InetSocketAddress;

public class ProxyManager {
    private final ServerContext serverContext = new ServerContext();
    private final ProxyServer server = new ProxyServer();

    public ServerContext getServerContext() { return serverContext; }
    public void addFilter(ProxyAdapter f) { serverContext.addFilter(f); }
    public void removeFilter(ProxyAdapter f) { serverContext.removeFilter(f); }
    public int getPort() { return server.getPort(); }
    public void close() { server.close(); }

    public void start(int port) throws IOException {
        server.setServerContext(serverContext);
        server.bind(new InetSocketAddress(port));
    }
}
