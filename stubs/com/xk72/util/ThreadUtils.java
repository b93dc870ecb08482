// Stand-in: background threads.
package com.xk72.util;

public final class ThreadUtils {
    // Daemon, so a running job never keeps the program alive.
    public static Thread start(Runnable job) {
        Thread t = new Thread(job);
        t.setDaemon(true);
        t.start();
        return t;
    }
}
