// Stand-in: one client connection.
package com.xk72.proxy;

import java.net.*;

public class Connection extends SocketEndpoints {
    private String clientProcess;

    public Connection(Socket socket) {
        super(socket);
    }

    public SocketEndpoints getEndpoints() { return this; }
    public String getClientProcess() { return clientProcess; }
    public void setClientProcess(String v) { clientProcess = v; }

    // Literal IPv4 or IPv6 addresses only, so no DNS.
    public InetAddress lookupAddress(String address) throws UnknownHostException {
        return address.matches("[\\d.]+|[\\p{XDigit}.]*:[\\p{XDigit}:.]*") ? InetAddress.getByName(address) : null;
    }
}
