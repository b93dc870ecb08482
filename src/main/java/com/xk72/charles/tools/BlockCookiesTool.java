/*
 * Block Cookies filter tool that passes itself to a BlockCookiesFilter and decides, for each proxy
 * event, whether the event's location is among the hosts selected in its configuration.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;
import com.xk72.proxy.ProxyEvent;

public class BlockCookiesTool extends AbstractFilterTool {

    public BlockCookiesTool() {
        super("Block Cookies");
    }

    @Override
    protected CharlesToolFilter createFilter() {
        return new BlockCookiesFilter(this);
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return BlockCookiesConfiguration.class;
    }

    /**
     * The event is turned into a Location first, so it is checked through the same
     * isSelected(Location) that the Block List uses.
     */
    public boolean appliesTo(ProxyEvent ev) {
        return ((SelectedHostsToolConfiguration) getConfiguration()).isSelected(ev.toLocation());
    }

    public static class BlockCookiesConfiguration extends SelectedHostsToolConfiguration {
    }
}
