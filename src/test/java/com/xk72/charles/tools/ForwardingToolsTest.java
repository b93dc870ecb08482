package com.xk72.charles.tools;

import com.sun.net.httpserver.HttpServer;
import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.util.ThreadUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.*;
import java.net.*;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ForwardingToolsTest {
    @TempDir
    File dir;

    @Test
    void reverseProxyForwardsAndRewritesRedirects() throws Exception {
        var dest = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int a = dest.getAddress().getPort();
        dest.createContext("/", ex -> {
            ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + a + "/y");
            ex.sendResponseHeaders(302, 0);
            ex.getResponseBody().write(ex.getRequestURI().getPath().getBytes());
            ex.close();
        });
        dest.start();
        var cfg = new ReverseProxiesTool$ReverseProxiesConfiguration();
        var rule = rule(cfg, new ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy(), a);
        rule.setRewriteRedirects(true);
        cfg.getReverseProxies().add(rule);
        new ReverseProxiesTool().update();

        var c = (HttpURLConnection) new URL("http://localhost:" + rule.getSourcePort() + "/x").openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals("/x", new String(c.getInputStream().readAllBytes()));
        assertEquals("http://localhost:" + rule.getSourcePort() + "/y", c.getHeaderField("Location"));
    }

    @Test
    void portForwardingCopiesBothWays() throws Exception {
        var echo = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        ThreadUtils.start(() -> {
            try (var s = echo.accept()) {
                s.getInputStream().transferTo(s.getOutputStream());
            } catch (IOException ignored) {
            }
        });
        var cfg = new PortForwardingTool.PortForwardingConfiguration();
        var rule = rule(cfg, new PortForwardingTool.PortForward(), echo.getLocalPort());
        cfg.getRules().add(rule);
        new PortForwardingTool().update();

        try (var s = new Socket("localhost", rule.getSourcePort())) {
            s.getOutputStream().write("ping".getBytes());
            s.shutdownOutput();
            assertEquals("ping", new String(s.getInputStream().readAllBytes()));
        }
    }

    /** Stores the enabled configuration in a fresh context; the rule gets a free local port. */
    private <T extends PortForwardingTool.PortForward> T rule(ToolConfiguration cfg, T rule, int dest) throws IOException {
        cfg.setToolEnabled(true);
        CharlesContext.init(new File(dir, "c.xml")).getConfiguration().setToolConfiguration(cfg);
        try (var s = new ServerSocket(0)) {
            rule.setSourcePort(s.getLocalPort());
        }
        rule.setDestHost("127.0.0.1");
        rule.setDestPort(dest);
        return rule;
    }
}
