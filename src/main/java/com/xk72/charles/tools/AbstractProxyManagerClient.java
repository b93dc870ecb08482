package com.xk72.charles.tools;

import com.xk72.proxy.ProxyManager;
import com.xk72.proxy.ProxyServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts extra proxy servers beside the manager's main one and keeps them so they can be closed.
 */
abstract class AbstractProxyManagerClient {
    protected final ProxyManager proxyManager;
    private final List<ProxyServer> servers = new ArrayList<>();

    protected AbstractProxyManagerClient(ProxyManager proxyManager) {
        this.proxyManager = proxyManager;
    }

    public abstract void initialiseProxyServers();

    /**
     * Keeps a server that is already bound and accepting.
     */
    protected void addServer(ProxyServer server) {
        servers.add(server);
    }

    public void closeServers() {
        for (ProxyServer server : servers) {
            server.close();
        }
        servers.clear();
    }
}
