/*
 * Treats only the exact lowercase protocol "https" as secure.
 */
package com.xk72.charles.gui.transaction.viewers.protobuf;

public final class ProtocolUtils {
    public static boolean isSecure(String protocol) {
        return "https".equals(protocol);
    }
}
