/*
 * Block List filter tool that passes itself to a BlacklistFilter and answers isSelectedLocation
 * from the host list in its configuration, whose class reuses the Allow List's action and
 * locations.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;
import com.xk72.net.Location;

/** Set in the configuration file only. */
public class BlacklistTool extends AbstractFilterTool {

    public BlacklistTool() {
        super("Block List");
    }

    protected CharlesToolFilter createFilter() {
        return new BlacklistFilter(this);
    }

    public Class<? extends Configuration> getConfigurationClass() {
        return BlacklistConfiguration.class;
    }

    /**
     * The cast relies on the configuration being the class getConfigurationClass names, which is a
     * subclass of SelectedHostsToolConfiguration through WhitelistConfiguration.
     */
    public boolean isSelectedLocation(Location location) {
        return ((SelectedHostsToolConfiguration) getConfiguration()).isSelected(location);
    }

    /** The same fields as the Allow list's. */
    public static class BlacklistConfiguration extends WhitelistTool.WhitelistConfiguration {
    }
}
