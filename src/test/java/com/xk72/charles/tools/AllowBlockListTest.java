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

    static void get(String host) {
        ProxyEvent ev = new ProxyEvent(null, "GET");
        ev.setProtocol("http");
        ev.setHost(host);
        ev.setDefaultPort(80);
        for (ProxyAdapter f : CharlesContext.getInstance().getProxyManager().getServerContext().getFilters()) {
            f.receivedRequestHeader(ev);
        }
    }

    @Test
    void allowListBlocksOtherLocations() {
        CharlesContext.init(new File(dir, "c.xml"));
        WhitelistTool tool = new WhitelistTool();
        var cfg = (WhitelistTool$WhitelistConfiguration) tool.getConfiguration();
        // An empty row is dropped, else it would allow everything.
        cfg.setLocations(new LocationPatternConfiguration(List.of(Location.parse("127.0.0.1"), new Location())));
        cfg.setAction(1);
        tool.update();
        get("localhost");
        cfg.setToolEnabled(true);
        tool.update();
        get("127.0.0.1");
        assertTrue(assertThrows(ProxyDenyException.class, () -> get("localhost")).getMessage().startsWith("Not whitelisted"));
        cfg.setAction(0);
        assertThrows(ProxyAbortException.class, () -> get("localhost"));
    }

    @Test
    void blockListFromConfigurationFile() throws Exception {
        var cfg = new BlacklistTool$BlacklistConfiguration();
        cfg.setToolEnabled(true);
        cfg.setAction(1);
        cfg.setLocations(new LocationPatternConfiguration(List.of(Location.parse("localhost"))));
        CharlesConfiguration all = new CharlesConfiguration();
        all.setToolConfiguration(cfg);
        ObjectFileIO.write(new File(dir, "c.xml"), all);
        CharlesContext.init(new File(dir, "c.xml"));
        BlacklistTool tool = new BlacklistTool();
        tool.update();
        get("127.0.0.1");
        assertThrows(ProxyDenyException.class, () -> get("localhost"));
        ((BlacklistTool$BlacklistConfiguration) tool.getConfiguration()).setAction(2);
        assertThrows(ProxyAbortException.class, () -> get("localhost"));
    }
}
