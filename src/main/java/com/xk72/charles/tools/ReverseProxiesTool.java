/*
 * Reverse Proxies tool: update restarts a ReverseProxyStarter bound to the tool with the tool's
 * enabled flag. The settings panel edits ReverseProxy rows, which reuse PortForward's enabled,
 * port and destination fields and add redirect-rewriting and host-header flags. The panel copies
 * rows into and out of the configuration and calls update after each change.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.charles.gui.lib.SimpleTableHelper;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Local ports whose requests go through the proxy's filters to a fixed destination.
 */
public class ReverseProxiesTool extends AbstractTool {
    /**
     * One starter serves the tool for its whole lifetime; each update restarts it instead of
     * creating a new one.
     */
    private final ReverseProxyStarter starter = new ReverseProxyStarter(this);

    public ReverseProxiesTool() {
        super("Reverse Proxies");
        action = new ToolSettingsPanelAction(this, true);
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return ReverseProxiesConfiguration.class;
    }

    @Override
    public synchronized void update() {
        // Synchronized, so concurrent updates restart the starter one at a time; a disabled tool
        // still calls restart, passing false.
        starter.restart(((ToolConfiguration) getConfiguration()).isToolEnabled());
    }

    @Override
    public SettingsPanel getSettingsPanel() {
        return new MySettingsPanel(this);
    }

    public static class ReverseProxiesConfiguration extends ToolConfiguration {
        private List<ReverseProxy> reverseProxies = new ArrayList<>();

        public List<ReverseProxy> getReverseProxies() { return reverseProxies; }
        public void setReverseProxies(List<ReverseProxy> v) { reverseProxies = v; }

        /**
         * Inherits getDestPortOrDefault, so a rule with no destination port targets port 80, and
         * it inherits a sourceAddress that this table does not show.
         */
        public static class ReverseProxy extends PortForwardingTool.PortForward {
            /**
             * Both flags start false for a new row.
             */
            private boolean rewriteRedirects, preserveHostHeader;

            public boolean isRewriteRedirects() { return rewriteRedirects; }
            public void setRewriteRedirects(boolean v) { rewriteRedirects = v; }
            public boolean isPreserveHostHeader() { return preserveHostHeader; }
            public void setPreserveHostHeader(boolean v) { preserveHostHeader = v; }
        }
    }

    static class MySettingsPanel extends EnabledToolSettingsPanel<ReverseProxiesConfiguration> {
        private final ReverseProxiesTool tool;
        /**
         * Six column names pair by position with six bean properties; PortForward's bind address
         * and protocol are left out.
         */
        private final SimpleTableHelper<ReverseProxiesConfiguration.ReverseProxy> table = new SimpleTableHelper<>(new RulesTableModel<>(ReverseProxiesConfiguration.ReverseProxy::new,
                "Enabled,Local Port,Destination Host,Destination Port,Rewrite Redirects,Preserve Host", "enabled,sourcePort,destHost,destPort,rewriteRedirects,preserveHostHeader"));

        MySettingsPanel(ReverseProxiesTool tool) {
            super(tool.getName(), "Each rule listens on a local port and sends the requests it receives through the proxy to a destination host.");
            this.tool = tool;
            pMode.bindTable(table);
            table.addTo(this);
        }

        protected ReverseProxiesConfiguration getConfiguration() {
            return (ReverseProxiesConfiguration) tool.getConfiguration();
        }

        protected ReverseProxiesConfiguration newConfiguration() {
            return new ReverseProxiesConfiguration();
        }

        protected void populate(ReverseProxiesConfiguration cfg) {
            // The list is replaced as a whole by the rows, in table order.
            cfg.setReverseProxies(table.getModel().getRows());
        }

        protected void importConfiguration(ReverseProxiesConfiguration cfg) {
            table.getModel().setRows(cfg.getReverseProxies());
            new ReverseProxiesTableLayout(this, tool).customize(table.getTable());
        }

        protected void configurationUpdated() {
            tool.update();
        }
    }
}
