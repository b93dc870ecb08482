package com.xk72.charles.tools;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

import javax.net.ssl.SSLServerSocketFactory;

// LocalFileServer over TLS, with the JVM's default key store.
public class SecureLocalFileServer extends LocalFileServer {
    public SecureLocalFileServer(File file) throws IOException {
        super(file, SSLServerSocketFactory.getDefault().createServerSocket(0, 1, InetAddress.getLoopbackAddress()));
    }
}
