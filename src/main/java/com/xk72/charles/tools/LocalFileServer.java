package com.xk72.charles.tools;

import java.io.*;
import java.net.*;
import java.nio.file.Files;

// Serves one file to the one request that comes to its loopback port, then closes.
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
            // Whatever was asked, the answer is the file.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + file.length() + "\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\nConnection: close\r\n\r\n").getBytes());
            Files.copy(file.toPath(), out);
        } catch (IOException e) {
            // The proxy reports the closed connection as a failed request.
        }
    }
}
