// Stand-in: the client connection is closed with no response.
package com.xk72.proxy;

public class ProxyAbortException extends ProxyException {
    public ProxyAbortException(String message) {
        super(message);
    }
}
