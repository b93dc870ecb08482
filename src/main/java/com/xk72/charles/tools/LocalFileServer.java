package com.xk72.charles.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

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
        try (ServerSocket s = server; Socket socket = s.accept()) {
            // Whatever was asked, the answer is the file: the head is only read past.
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String type = URLConnection.guessContentTypeFromName(file.getName());
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            Logger.getLogger(LocalFileServer.class.getName()).log(Level.WARNING, "Failed to serve " + file, e);
        }
    }
}
