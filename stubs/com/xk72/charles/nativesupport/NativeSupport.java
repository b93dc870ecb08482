// Stand-in: the native support library can't be had here.
package com.xk72.charles.nativesupport;

public final class NativeSupport {

    public static boolean isAvailable() {
        return false;
    }
}
