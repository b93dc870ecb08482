/*
 * Runs the map-local and map-remote tools end to end through one live proxy, started for the class
 * on a system-chosen port. The proxy's configuration file lives in a per-class temporary
 * directory. The shared get helper enables a tool configuration, stores it and applies it, then
 * sends one raw HTTP/1.0 request through the proxy socket and returns the whole reply, which ends
 * when the proxy closes the connection. mapLocal also calls the local-mapping filter directly with
 * bare events, to check the notes it records for paths it refuses.
 */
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

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port; get reads the real one back from the proxy
        // manager.
        CharlesContext.init(dir.resolve("c.xml").toFile()).getProxyManager().start(0);
    }

    // Through the proxy with the tool on; the cookie is for ToolsTest.
    static String get(AbstractTool tool, ToolConfiguration cfg, String url) throws Exception {
        // update runs only after the configuration is stored, so it acts on the settings given
        // here.
        cfg.setToolEnabled(true);
        tool.context.getConfiguration().setToolConfiguration(cfg);
        tool.update();
        try (var s = new Socket("127.0.0.1", tool.context.getProxyManager().getPort())) {
            // The absolute URL in the request line is the proxy form, and with HTTP/1.0 and no
            // body the reply is read until the proxy closes.
            s.getOutputStream().write(("GET " + url + " HTTP/1.0\r\nCookie: c=1\r\n\r\n").getBytes());
            return new String(s.getInputStream().readAllBytes());
        }
    }

    @Test
    void mapLocal() throws Exception {
        Files.writeString(dir.resolve("a.txt"), "hello");
        var cfg = new MapLocalTool.MapLocalConfiguration();
        var m = new MapLocalTool.MapLocalConfiguration.MapLocalMapping();
        m.setSourceLocation(Location.parse("*/s/*"));
        m.setDest(dir.toString());
        cfg.getMappings().add(m);
        assertTrue(get(new MapLocalTool(), cfg, "http://127.0.0.1:1/s/a.txt").matches("(?s).*Content-Type: text/plain.*\r\n\r\nhello"));

        var filter = new MapLocalFilter();
        filter.update(cfg);
        // Each case pairs a path with a word its note must contain: a path that climbs out of the
        // mapped directory, and a file that was never written.
        for (String[] c : new String[][] {{"/s/../x", "outside"}, {"/s/b.txt", "exist"}}) {
            var ev = new ProxyEvent(null, "GET");
            ev.setPath(c[0]);
            filter.receivedRequestURL(ev);
            assertTrue(ev.getAttribute("com.xk72.charles.NOTES").toString().contains(c[1]), c[0]);
        }
    }

    @Test
    void mapRemote() throws Exception {
        var b = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // seen is a one-element array so the handler lambda can record the URI and Host header of
        // the latest upstream request.
        String dest = "127.0.0.1:" + b.getAddress().getPort(), seen[] = {null};
        b.createContext("/", x -> {
            seen[0] = x.getRequestURI() + " " + x.getRequestHeaders().getFirst("Host");
            // Every upstream reply is a 302 into dest, so the client's copy shows whether the tool
            // maps the Location header back to the host the client asked for.
            x.getResponseHeaders().add("Location", "http://" + dest + "/new/y");
            x.sendResponseHeaders(302, -1);
        });
        b.start();
        var cfg = new MapTool.MapConfiguration();
        // Pairs of source and destination: the first adds b=2 to the query it keeps, and the
        // second drops the query, as the /p result below shows.
        String[] map = {"*/old/*", dest + "/new/?b=2", "*/p?a=*", dest + "/p?-"};
        for (int i = 0; i < map.length; i += 2) {
            var m = new MapTool.MapConfiguration.MapMapping();
            m.setSourceLocation(Location.parse(map[i]));
            m.setDestLocation(Location.parse(map[i + 1]));
            // Only the second mapping, at index 2, keeps the client's Host header.
            m.setPreserveHostHeader(i == 2);
            cfg.getMappings().add(m);
        }
        var tool = new MapTool();
        assertTrue(get(tool, cfg, "http://127.0.0.1:1/old/x?a=1").contains("Location: http://127.0.0.1:1/new/y"));
        assertEquals("/new/x?a=1&b=2 " + dest, seen[0]);
        get(tool, cfg, "http://127.0.0.1:1/p?a=1");
        // Host preserved: the request had none.
        assertEquals("/p null", seen[0]);
    }
}
