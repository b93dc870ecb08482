// Stand-in: the client gets a 403 with the message.
package com.xk72.proxy;

public class ProxyDenyException extends ProxyException {
    public ProxyDenyException(String message) {
        super(message);
    }
}
