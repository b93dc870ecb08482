// Stand-in: the filter base, called at each stage of an exchange.
package com.xk72.proxy;

public class ProxyAdapter {
    public void connectionEstablished(Connection c) {}
    public void receivedRequestAddress(ProxyEvent ev) {}
    public void receivedRequestURL(ProxyEvent ev) {}
    public void receivedRequestHeader(ProxyEvent ev) {}
    public void receivedResponseHeader(ProxyEvent ev) {}
    public int getOrder() { return 0; }
}
