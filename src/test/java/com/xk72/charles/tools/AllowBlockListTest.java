/*
 * Tests the allow-list and block-list tools end to end. update() is called after each
 * configuration change, and get() sends a GET event for a host through every installed filter. A
 * thrown exception means the host was blocked; a normal return means it was allowed.
 */
package com.xk72.charles.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.*;
import com.xk72.net.Location;
import com.xk72.proxy.*;
import com.xk72.util.ObjectFileIO;
import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AllowBlockListTest {
    @TempDir File dir;

    /**
     * Exceptions from a filter reach the caller, so a normal return means the host passed every
     * filter.
     */
    static void get(String host) {
        ProxyEvent ev = new ProxyEvent(null, "GET");
        ev.setHost(host);
        for (ProxyAdapter f : CharlesContext.getInstance().getProxyManager().getServerContext().getFilters()) {
            f.receivedRequestHeader(ev);
        }
    }

    @Test
    void allowListBlocksOtherLocations() {
        CharlesContext.init(new File(dir, "c.xml"));
        var tool = new WhitelistTool();
        var cfg = (WhitelistTool.WhitelistConfiguration) tool.getConfiguration();
        // An empty row must not allow everything.
        cfg.setLocations(new LocationPatternConfiguration(List.of(Location.parse("127.0.0.1"), new Location())));
        // The tool is still disabled, so any host, even one not listed, gets through.
        tool.update();
        get("localhost");
        cfg.setToolEnabled(true);
        tool.update();
        get("127.0.0.1");
        // With the default action an unlisted host raises ProxyAbortException.
        assertThrows(ProxyAbortException.class, () -> get("localhost"));
        // No update() follows; the test expects action 1 to take effect at once and turn the abort
        // into ProxyDenyException.
        cfg.setAction(1);
        assertThrows(ProxyDenyException.class, () -> get("localhost"));
    }

    @Test
    void blockListFromConfigurationFile() throws Exception {
        var cfg = new BlacklistTool.BlacklistConfiguration();
        cfg.setToolEnabled(true);
        cfg.setAction(1);
        cfg.setLocations(new LocationPatternConfiguration(List.of(Location.parse("localhost"))));
        var all = new AppConfiguration();
        all.setToolConfiguration(cfg);
        File file = new File(dir, "c.xml");
        // The configuration is written to the file before init, so the tool picks it up from the
        // file.
        ObjectFileIO.write(file, all);
        CharlesContext.init(file);
        new BlacklistTool().update();
        get("127.0.0.1");
        assertThrows(ProxyDenyException.class, () -> get("localhost"));
    }
}
