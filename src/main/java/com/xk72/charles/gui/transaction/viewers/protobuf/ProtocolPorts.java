/*
 * Gives the default port of http (80) or https (443). Any other name, including an upper-case one,
 * throws.
 */
package com.xk72.charles.gui.transaction.viewers.protobuf;

import com.xk72.proxy.http.HttpUtils;

public final class ProtocolPorts {
    public static int defaultPort(String protocol) throws HttpUtils.UnsupportedProtocolException {
        return switch (protocol) {
            case "http" -> 80;
            case "https" -> 443;
            default -> throw new HttpUtils.UnsupportedProtocolException("Unsupported protocol: " + protocol);
        };
    }
}
