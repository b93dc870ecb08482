/*
 * Checks the block-cookies, client-process, DNS-spoofing and auto-save tools against one proxy and
 * one local upstream server, both started for the class. The server stores the Cookie header of
 * the latest request in a static field and always answers 200 with a Set-Cookie of s=1. Tests can
 * therefore see what a tool let through in each direction. Requests go through MapToolsTest.get,
 * which always sends the cookie c=1.
 */
package com.xk72.charles.tools;

import static com.xk72.charles.tools.MapToolsTest.get;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.xk72.charles.CharlesContext;
import com.xk72.net.Location;
import java.net.*;
import java.nio.file.*;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ToolsTest {
    @TempDir static Path dir;
    static CharlesContext ctx;
    /**
     * port holds the colon, the upstream port and a trailing slash, ready to follow a host name.
     */
    static String cookie, port;

    @BeforeAll
    static void start() throws Exception {
        ctx = CharlesContext.init(dir.resolve("c.xml").toFile());
        ctx.getProxyManager().start(0);
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            cookie = x.getRequestHeaders().getFirst("Cookie");
            x.getResponseHeaders().add("Set-Cookie", "s=1");
            // A length of -1 sends no body.
            x.sendResponseHeaders(200, -1);
        });
        server.start();
        port = ":" + server.getAddress().getPort() + "/";
    }

    @Test
    void blockCookiesOnSelectedHostOnly() throws Exception {
        var tool = new BlockCookiesTool();
        var cfg = new BlockCookiesTool.BlockCookiesConfiguration();
        cfg.setUseSelectedLocations(true);
        cfg.getLocations().setLocationPatterns(new Location[] {Location.parse("127.0.0.1")});
        assertFalse(get(tool, cfg, "http://127.0.0.1" + port).contains("s=1"));
        assertNull(cookie);
        assertTrue(get(tool, cfg, "http://localhost" + port).contains("s=1"));
        assertEquals("c=1", cookie);
    }

    @Test
    void clientProcessFoundThroughProc() throws Exception {
        get(new ClientProcessTool(), new ClientProcessTool.ClientProcessConfiguration(), "http://localhost" + port);
        // Waits for work already queued on the Swing event thread before the session text is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(ctx.getSession().getText().contains("| Client Process: java"));
    }

    @Test
    void dnsSpoofSendsNameToAddress() throws Exception {
        var spoof = new DNSSpoofingTool.DNSSpoofingConfiguration.DNSSpoof();
        spoof.setEnabled(true);
        spoof.setName("a.test");
        spoof.setAddress("127.0.0.1");
        var cfg = new DNSSpoofingTool.DNSSpoofingConfiguration();
        cfg.getSpoofs().add(spoof);
        // a.test is a reserved name that DNS does not resolve, so a 200 shows the request reached
        // the local server through the spoofed address.
        assertTrue(get(new DNSSpoofingTool(), cfg, "http://a.test" + port).contains(" 200 "));
    }

    @Test
    void autoSaveReportsMissingDirThenSaves() throws Exception {
        var cfg = new AutoSaveTool.AutoSaveConfiguration();
        cfg.setDirectory(dir + "/missing");
        ctx.getConfiguration().setToolConfiguration(cfg);
        var task = new AutoSaveTask(new AutoSaveTool());
        // The first run targets a directory that does not exist and must not throw, so the same
        // task can save on the second run.
        task.run();
        cfg.setDirectory(dir.toString());
        ctx.getSession().addElement("x");
        task.run();
        // The first file listed in the temp directory must hold the added element followed by a
        // newline.
        assertTrue(Files.readString(Files.list(dir).findFirst().get()).contains("x\n"));
    }
}
