package com.xk72.charles.tools;

import com.xk72.proxy.ProxyManager;
import com.xk72.proxy.ProxyServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Servers beside the manager's main one, kept so they can be closed.
 */
abstract class AbstractProxyManagerClient {
    private final List<ProxyServer> servers = new ArrayList<>();

    // The subclass hands each server the manager's context itself.
    protected AbstractProxyManagerClient(ProxyManager proxyManager) {
    }

    public abstract void initialiseProxyServers();

    protected void addServer(ProxyServer server) {
        servers.add(server);
    }

    /** Closes the servers and, while the tool is enabled, starts them again. */
    public void restart(boolean enabled) {
        servers.forEach(ProxyServer::close);
        servers.clear();
        if (enabled) {
            initialiseProxyServers();
        }
    }
}
