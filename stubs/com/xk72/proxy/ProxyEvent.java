// Stand-in: one exchange; bodies are held whole so filters can change them.
package com.xk72.proxy;

import com.xk72.net.Location;

import java.net.InetAddress;
import java.util.*;

public class ProxyEvent {
    private final Connection connection;
    private final String method;
    private final Fields requestHeader = new Fields(), responseHeader = new Fields();
    private final Map<Object, Object> attributes = new HashMap<>();
    private String protocol, host, path, query, originalHost, responseMessage;
    // port -1: not given; remotePort 0: unset; responseStatus 0: no response
    private int port = -1, defaultPort, remotePort, responseStatus;
    private InetAddress remoteAddress;
    private byte[] requestBody = new byte[0], responseBody = new byte[0];

    public ProxyEvent(Connection connection, String method) {
        this.connection = connection;
        this.method = method;
    }

    public boolean isTunnel() { return "CONNECT".equals(method); }

    public Location toLocation() {
        return new Location(protocol, host, "" + (port != -1 ? port : defaultPort), path, query);
    }

    public String toString() {
        return new Location(protocol, host, port != -1 && port != defaultPort ? "" + port : null, path, query).toString();
    }

    @SuppressWarnings("unchecked")
    public void addToListAttribute(String key, Object value) {
        ((List<Object>) attributes.computeIfAbsent(key, k -> new ArrayList<>())).add(value);
    }

    public Object getAttribute(Object key) { return attributes.get(key); }
    public void setAttribute(Object key, Object v) { attributes.put(key, v); }
    public Connection getConnection() { return connection; }
    public String getMethod() { return method; }
    public Fields getRequestHeader() { return requestHeader; }
    public Fields getResponseHeader() { return responseHeader; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String v) { protocol = v; }
    public String getHost() { return host; }
    public void setHost(String v) { host = v; }
    public int getPort() { return port; }
    public void setPort(int v) { port = v; }
    public int getDefaultPort() { return defaultPort; }
    public void setDefaultPort(int v) { defaultPort = v; }
    public String getPath() { return path; }
    public void setPath(String v) { path = v; }
    public String getQuery() { return query; }
    public void setQuery(String v) { query = v; }
    public InetAddress getRemoteAddress() { return remoteAddress; }
    public void setRemoteAddress(InetAddress v) { remoteAddress = v; }
    public int getRemotePort() { return remotePort; }
    public void setRemotePort(int v) { remotePort = v; }
    public String getOriginalHost() { return originalHost; }
    public void setOriginalHost(String v) { originalHost = v; }
    // Nothing shows timings.
    public void setDnsDuration(long v) {}
    public byte[] getRequestBody() { return requestBody; }
    public void setRequestBody(byte[] v) { requestBody = v; }
    public byte[] getResponseBody() { return responseBody; }
    public void setResponseBody(byte[] v) { responseBody = v; }
    public int getResponseStatus() { return responseStatus; }
    public void setResponseStatus(int v) { responseStatus = v; }
    public String getResponseMessage() { return responseMessage; }
    public void setResponseMessage(String v) { responseMessage = v; }
}
