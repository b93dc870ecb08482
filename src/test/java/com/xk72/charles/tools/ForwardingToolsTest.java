/*
 * Tests the forwarding tools against real local servers. Each test builds a tool configuration
 * with one rule, and enable() puts it in a fresh context and points the rule from a free local
 * port to the destination. update() then starts the tool, and a client connects through that port
 * and checks the result.
 */
package com.xk72.charles.tools;

import com.sun.net.httpserver.HttpServer;
import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.ToolConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.*;
import java.net.*;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ForwardingToolsTest {
    @TempDir
    File dir;
    int port;

    @Test
    void reverseProxyForwardsAndRewritesRedirects() throws Exception {
        // Port 0 binds to any free port; the real port is read back from the server address.
        var dest = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dest.createContext("/", ex -> {
            // Redirects to itself, appending "y" to the request path, for example "/x" to "/xy".
            ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + dest.getAddress().getPort() + ex.getRequestURI() + "y");
            ex.sendResponseHeaders(302, -1);
        });
        dest.start();
        var cfg = new ReverseProxiesTool.ReverseProxiesConfiguration();
        var rule = new ReverseProxiesTool.ReverseProxiesConfiguration.ReverseProxy();
        rule.setRewriteRedirects(true);
        cfg.getReverseProxies().add(rule);
        enable(cfg, rule, dest.getAddress().getPort());
        new ReverseProxiesTool().update();

        var c = (HttpURLConnection) new URL("http://localhost:" + port + "/x").openConnection();
        // Without this the connection would follow the 302, and the Location header could not be
        // checked.
        c.setInstanceFollowRedirects(false);
        assertEquals("http://localhost:" + port + "/xy", c.getHeaderField("Location"));
    }

    @Test
    void portForwardingCopiesBothWays() throws Exception {
        var echo = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        var cfg = new PortForwardingTool.PortForwardingConfiguration();
        var rule = new PortForwardingTool.PortForward();
        cfg.getRules().add(rule);
        enable(cfg, rule, echo.getLocalPort());
        new PortForwardingTool().update();

        try (var s = new Socket("localhost", port)) {
            s.getOutputStream().write("ping".getBytes());
            // Closing the write side sends end-of-stream, so transferTo on the echo side ends
            // after "ping".
            s.shutdownOutput();
            // The echo server accepts only after the client has written, so the forwarded
            // connection waits in its backlog until then.
            try (var e = echo.accept()) {
                e.getInputStream().transferTo(e.getOutputStream());
            }
            // readAllBytes waits until the echo side closes, then gives back all the text that was
            // echoed.
            assertEquals("ping", new String(s.getInputStream().readAllBytes()));
        }
    }

    // In a fresh context; the rule listens on a free port.
    private void enable(ToolConfiguration cfg, PortForwardingTool.PortForward rule, int dest) throws IOException {
        cfg.setToolEnabled(true);
        CharlesContext.init(new File(dir, "c.xml")).getConfiguration().setToolConfiguration(cfg);
        // Binding port 0 and closing the socket leaves a free port number for the rule and for the
        // test client.
        try (var s = new ServerSocket(0)) {
            rule.setSourcePort(port = s.getLocalPort());
        }
        rule.setDestHost("127.0.0.1");
        rule.setDestPort(dest);
    }
}
