package com.xk72.proxy;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.util.*;
import org.junit.jupiter.api.Test;

class ProxyServerTest {
    @Test
    void forwardsDeniesAndFails() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, 0); // chunked
            x.getResponseBody().write((x.getRequestMethod() + " " + x.getRequestURI() + " " + new String(x.getRequestBody().readAllBytes())).getBytes());
            x.close();
        });
        server.start();
        ProxyManager proxy = new ProxyManager();
        List<Integer> seen = new ArrayList<>();
        proxy.getServerContext().setRecorder(ev -> seen.add(ev.getResponseStatus()));
        proxy.addFilter(new ProxyAdapter() {
            public void receivedRequestHeader(ProxyEvent ev) {
                if (ev.getPath().equals("/deny")) throw new ProxyDenyException("denied");
            }
        });
        proxy.start(0);
        ServerSocket free = new ServerSocket(0);
        free.close(); // nothing listens there
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertTrue(send(proxy, "GET " + url + "/a?q=1").matches("(?s)HTTP/1.1 200 .*Content-Length: 11.*GET /a\\?q=1 "));
            assertTrue(send(proxy, "POST " + url + "/p HTTP/1.1\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nabc\r\n2\r\nde\r\n0").endsWith("\nPOST /p abcde"));
            assertTrue(send(proxy, "GET " + url + "/deny").matches("(?s)HTTP/1.1 403 .*denied"));
            assertTrue(send(proxy, "GET http://127.0.0.1:" + free.getLocalPort() + "/").startsWith("HTTP/1.1 502"));
        } finally {
            proxy.close();
            server.stop(0);
        }
        assertEquals(List.of(200, 200, 403, 502), seen);
    }

    private static String send(ProxyManager proxy, String request) throws Exception {
        try (Socket s = new Socket("127.0.0.1", proxy.getPort())) {
            s.getOutputStream().write((request + (request.contains("\n") ? "" : " HTTP/1.1") + "\r\n\r\n").getBytes());
            return new String(s.getInputStream().readAllBytes());
        }
    }
}
