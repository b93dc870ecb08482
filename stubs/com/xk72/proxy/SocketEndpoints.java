// Stand-in: both ends of a client's socket.
package com.xk72.proxy;

import java.net.*;

public class SocketEndpoints {
    private final Socket socket;

    public SocketEndpoints(Socket socket) {
        this.socket = socket;
    }

    public InetAddress getClientAddress() { return socket.getInetAddress(); }
    public int getClientPort() { return socket.getPort(); }
    public InetAddress getServerAddress() { return socket.getLocalAddress(); }
    public int getServerPort() { return socket.getLocalPort(); }
}
