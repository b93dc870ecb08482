// Stand-in for the native support library, which can't be had here: it is never available.
package com.xk72.charles.nativesupport;

public final class NativeSupport {

    public static boolean isAvailable() {
        return false;
    }
}
