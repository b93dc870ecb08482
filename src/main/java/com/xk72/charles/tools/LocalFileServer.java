package com.xk72.charles.tools;

import java.io.*;
import java.net.*;
import java.nio.file.Files;

/**
 * Serves one file to the one request that comes to its loopback port, then closes.
 */
public class LocalFileServer implements Runnable {
    private final File file;
    private final ServerSocket server;

    public LocalFileServer(File file) throws IOException {
        this(file, new ServerSocket(0, 1, InetAddress.getLoopbackAddress()));
    }

    LocalFileServer(File file, ServerSocket server) {
        this.file = file;
        this.server = server;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void run() {
        try (server; Socket s = server.accept()) {
            // Whatever was asked, the answer is the file: the request head is only read past.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String type = URLConnection.guessContentTypeFromName(file.getName());
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(body);
        } catch (IOException e) {
            // The proxy sees the connection close and reports the failed request.
        }
    }
}
