package com.xk72.charles.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.net.Location;
import com.xk72.proxy.ProxyEvent;
import java.net.*;
import java.nio.file.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class MapToolsTest {
    @TempDir static Path dir;

    static String get(ToolConfiguration cfg, AbstractTool tool, String url) throws Exception {
        var ctx = CharlesContext.getInstance();
        cfg.setToolEnabled(true);
        ctx.getConfiguration().setToolConfiguration(cfg);
        tool.update();
        try (var s = new Socket("127.0.0.1", ctx.getProxyManager().getPort())) {
            s.getOutputStream().write(("GET " + url + " HTTP/1.0\r\n\r\n").getBytes());
            return new String(s.getInputStream().readAllBytes());
        }
    }

    static ProxyEvent event(String path) {
        var ev = new ProxyEvent(null, "GET");
        ev.setHost("h");
        ev.setPath(path);
        ev.setQuery("a=1");
        ev.getRequestHeader().setHost("h");
        return ev;
    }

    static MapLocalTool$MapLocalConfiguration local(String source) {
        var cfg = new MapLocalTool$MapLocalConfiguration();
        var m = new MapLocalTool$MapLocalConfiguration$MapLocalMapping();
        m.setSourceLocation(Location.parse(source));
        m.setDest(dir.toString());
        m.setCaseSensitive(true);
        cfg.getMappings().add(m);
        return cfg;
    }

    static MapTool.MapConfiguration remote(String... sourceDest) {
        var cfg = new MapTool.MapConfiguration();
        for (int i = 0; i < sourceDest.length; i += 2) {
            var m = new MapTool.MapConfiguration.MapMapping();
            m.setSourceLocation(Location.parse(sourceDest[i]));
            m.setDestLocation(Location.parse(sourceDest[i + 1]));
            cfg.getMappings().add(m);
        }
        return cfg;
    }

    @Test
    void mapLocal() throws Exception {
        CharlesContext.init(dir.resolve("c.xml").toFile()).getProxyManager().start(0);
        Files.writeString(dir.resolve("a.txt"), "hello");
        assertTrue(get(local("127.0.0.1:1/s/*"), new MapLocalTool(), "http://127.0.0.1:1/s/a.txt").matches("(?s).*Content-Type: text/plain.*\r\n\r\nhello"));

        var filter = new MapLocalFilter();
        filter.update(local("h/s/*"));
        for (String[] c : new String[][] {{"/s/../x", "outside"}, {"/s/b.txt", "exist so"}, {"/s/A.TXT", "exist"}}) {
            ProxyEvent ev = event(c[0]);
            filter.receivedRequestURL(ev);
            assertTrue(ev.getRemotePort() == 0 && ev.getAttribute("com.xk72.charles.NOTES").toString().contains(c[1]), c[0]);
        }
    }

    @Test
    void mapRemote() throws Exception {
        CharlesContext.init(dir.resolve("c.xml").toFile()).getProxyManager().start(0);
        var b = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String dest = "127.0.0.1:" + b.getAddress().getPort(), seen[] = {null};
        b.createContext("/", x -> {
            seen[0] = x.getRequestURI() + " " + x.getRequestHeaders().getFirst("Host");
            x.getResponseHeaders().add("Location", "http://" + dest + "/new/y");
            x.sendResponseHeaders(302, -1);
        });
        b.start();
        assertTrue(get(remote("127.0.0.1:1/old/*", dest + "/new/"), new MapTool(), "http://127.0.0.1:1/old/x?a=1").contains("Location: http://127.0.0.1:1/new/y"));
        b.stop(0);
        assertEquals("/new/x?a=1 " + dest, seen[0]);

        var cfg = remote("h/q?a=*", "d/q?-", "h/p", "d/p?b=2");
        cfg.getMappings().get(1).setPreserveHostHeader(true);
        var filter = new MapRemoteFilter();
        filter.update(cfg);
        for (String[] c : new String[][] {{"/q", "/q null d"}, {"/p", "/p a=1&b=2 h"}}) {
            ProxyEvent ev = event(c[0]);
            filter.receivedRequestAddress(ev);
            filter.receivedRequestURL(ev);
            filter.receivedRequestHeader(ev);
            assertEquals(c[1], ev.getPath() + " " + ev.getQuery() + " " + ev.getRequestHeader().getHost());
        }
    }
}
