// Stand-in: HTTP helpers.
package com.xk72.proxy.http;

public final class HttpUtils {
    public static class UnsupportedProtocolException extends Exception {
        public UnsupportedProtocolException(String message) {
            super(message);
        }
    }
}
