/*
 * Round-trip test for the saved configuration. It sets up a context on a temporary file, changes
 * the proxy port and a SelectedHostsToolConfiguration, and saves. It then sets up a second context
 * from the same file and checks that the values survive. The empty location row is dropped, so
 * only one pattern comes back.
 */
package com.xk72.charles.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xk72.charles.CharlesContext;
import com.xk72.net.Location;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationManagerTest {

    @Test
    void savedConfigurationLoadsBackTheSame(@TempDir File dir) {
        File file = new File(dir, "config.xml");
        CharlesContext context = CharlesContext.init(file);
        context.getConfiguration().getProxyConfiguration().setPort(9999);
        // The tool configuration is looked up by class and cast to the concrete type.
        SelectedHostsToolConfiguration tool = (SelectedHostsToolConfiguration) context.getConfiguration().getToolConfiguration(SelectedHostsToolConfiguration.class);
        tool.setToolEnabled(true);
        // An empty row, from a locations table or the file, would match everything: it is not kept.
        tool.getLocations().setLocationPatterns(new Location[] {Location.parse("example.com:81/a/*"), new Location()});
        context.getConfigManager().saveConfig();

        // A second init reads back the file that saveConfig wrote.
        AppConfiguration loaded = CharlesContext.init(file).getConfiguration();
        assertEquals(9999, loaded.getProxyConfiguration().getPort());
        SelectedHostsToolConfiguration loadedTool = (SelectedHostsToolConfiguration) loaded.getToolConfiguration(SelectedHostsToolConfiguration.class);
        assertTrue(loadedTool.isToolEnabled());
        // Two patterns were set, but only the non-empty one is expected back.
        assertEquals(1, loadedTool.getLocations().getLocationPatterns().length);
        // toString must give back exactly the text given to parse.
        assertEquals("example.com:81/a/*", loadedTool.getLocations().getLocationPatterns()[0].toString());
    }
}
