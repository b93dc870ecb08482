package com.xk72.charles.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.*;
import com.xk72.charles.tools.DNSSpoofingTool.DNSSpoofingConfiguration.DNSSpoof;
import com.xk72.net.Location;
import java.net.*;
import java.nio.file.*;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ToolsTest {
    @TempDir static Path dir;
    static CharlesContext ctx;
    static HttpServer server;
    static String cookie;

    @BeforeAll
    static void start() throws Exception {
        ctx = CharlesContext.init(dir.resolve("c.xml").toFile());
        ctx.getProxyManager().start(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            cookie = x.getRequestHeaders().getFirst("Cookie");
            x.getResponseHeaders().add("Set-Cookie", "s=1");
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
    }

    static String get(AbstractTool tool, ToolConfiguration cfg, String host) throws Exception {
        cfg.setToolEnabled(true);
        ctx.getConfiguration().setToolConfiguration(cfg);
        tool.update();
        try (Socket s = new Socket("127.0.0.1", ctx.getProxyManager().getPort())) {
            s.getOutputStream().write(("GET http://" + host + ":" + server.getAddress().getPort() + "/ HTTP/1.0\r\nCookie: c=1\r\n\r\n").getBytes());
            return new String(s.getInputStream().readAllBytes());
        }
    }

    @Test
    void blockCookiesOnSelectedHostOnly() throws Exception {
        var tool = new BlockCookiesTool();
        var cfg = new BlockCookiesTool.BlockCookiesConfiguration();
        cfg.setUseSelectedLocations(true);
        cfg.setLocations(new LocationPatternConfiguration(List.of(Location.parse("127.0.0.1"))));
        assertFalse(get(tool, cfg, "127.0.0.1").contains("s=1"));
        assertNull(cookie);
        assertTrue(get(tool, cfg, "localhost").contains("s=1"));
        assertEquals("c=1", cookie);
    }

    @Test
    void clientProcessFoundThroughProc() throws Exception {
        get(new ClientProcessTool(), new ClientProcessTool.ClientProcessConfiguration(), "localhost");
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(ctx.getSession().getText().contains("| Client Process: java"));
        try (var ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); var c = new Socket("127.0.0.1", ss.getLocalPort())) {
            assertEquals("java", ClientProcessTool.findProcessByAddress("127.0.0.1:" + c.getLocalPort()));
        }
    }

    @Test
    void dnsSpoofSendsNameToAddress() throws Exception {
        var spoof = new DNSSpoof();
        spoof.setEnabled(true);
        spoof.setName("myapp.test");
        spoof.setAddress("127.0.0.1");
        var cfg = new DNSSpoofingTool.DNSSpoofingConfiguration();
        cfg.getSpoofs().add(spoof);
        assertTrue(get(new DNSSpoofingTool(), cfg, "myapp.test").contains(" 200 "));
    }

    @Test
    void autoSaveReportsMissingDirThenSaves() throws Exception {
        var cfg = new AutoSaveTool.AutoSaveConfiguration();
        cfg.setDirectory(dir + "/missing");
        ctx.getConfiguration().setToolConfiguration(cfg);
        var task = new AutoSaveTask(new AutoSaveTool());
        task.run();
        cfg.setDirectory(dir.toString());
        ctx.getSession().addElement("GET http://x/ -> 200");
        task.run();
        assertTrue(Files.readString(Files.list(dir).findFirst().get()).contains("GET http://x/ -> 200\n"));
    }
}
