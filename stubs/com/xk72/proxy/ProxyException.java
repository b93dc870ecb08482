// Stand-in: an exchange failed; the client gets a 502.
package com.xk72.proxy;

public class ProxyException extends RuntimeException {
    public ProxyException(Throwable cause) {
        super(cause);
    }

    public ProxyException(String message) {
        super(message);
    }
}
