/*
 * Drives a bare proxy manager through its three outcomes in one test. A chunked POST is forwarded
 * with its body joined together. A path that a filter refuses gets a 403 carrying the deny
 * message. A stopped upstream gives a 502. A recorder collects the status of each finished
 * exchange, and send writes one raw request and reads the reply until the proxy closes.
 */
package com.xk72.proxy;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.util.*;
import org.junit.jupiter.api.Test;

class ProxyServerTest {
    final ProxyManager proxy = new ProxyManager();

    @Test
    void forwardsDeniesAndFails() throws Exception {
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, 0); // chunked
            x.getResponseBody().write((x.getRequestURI() + " " + new String(x.getRequestBody().readAllBytes())).getBytes());
            x.close();
        });
        server.start();
        var seen = new ArrayList<Integer>();
        proxy.getServerContext().setRecorder(ev -> seen.add(ev.getResponseStatus()));
        proxy.addFilter(new ProxyAdapter() {
            public void receivedRequestHeader(ProxyEvent ev) {
                if (ev.getPath().equals("/deny")) throw new ProxyDenyException("denied");
            }
        });
        proxy.start(0);
        var url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The client sends chunks of 3 and 2 bytes; the server echoes /p?q=1, a space and abcde,
        // and the proxy returns those 12 bytes with a fixed length instead of chunks.
        assertTrue(send("POST " + url + "/p?q=1\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nabc\r\n2\r\nde\r\n0").matches("(?s)HTTP/1.1 200 .*Content-Length: 12.*/p\\?q=1 abcde"));
        assertTrue(send("GET " + url + "/deny").matches("(?s)HTTP/1.1 403 .*denied"));
        server.stop(0);
        // With the server stopped the upstream connect fails, and the proxy turns that error into
        // a 502.
        assertTrue(send("GET " + url).startsWith("HTTP/1.1 502"));
        proxy.close();
        new ServerSocket(proxy.getPort()).close(); // free again at once
        // Each exchange is recorded before its socket closes, and send reads until the close, so
        // all three statuses are in the list by now.
        assertEquals(List.of(200, 403, 502), seen);
    }

    private String send(String request) throws Exception {
        try (var s = new Socket("127.0.0.1", proxy.getPort())) {
            s.getOutputStream().write((request + "\r\n\r\n").getBytes());
            return new String(s.getInputStream().readAllBytes());
        }
    }
}
