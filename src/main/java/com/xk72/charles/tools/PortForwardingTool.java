/*
 * Port Forwarding tool that runs one plain TCP ProxyServer per enabled rule. update restarts the
 * forwarders with the tool's enabled flag, and initialiseProxyServers builds a server for each
 * rule that has a source port and a destination host. Each accepted connection opens a new socket
 * to the rule's destination and copies bytes both ways. The settings panel edits PortForward rows
 * and calls update after each change.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.charles.gui.lib.SimpleTableHelper;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.proxy.Connection;
import com.xk72.proxy.ProxyServer;
import com.xk72.proxy.ServerContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Local TCP ports whose connections are copied both ways to a remote host and port.
 */
public class PortForwardingTool extends AbstractTool {
    /**
     * Created during field initialisation with the context's proxy manager; initialiseProxyServers
     * reads the configuration each time it runs, so a restart picks up edited rules.
     */
    private final AbstractProxyManagerClient forwarders = new AbstractProxyManagerClient(context.getProxyManager()) {
        @Override
        public void initialiseProxyServers() {
            for (PortForward rule : ((PortForwardingConfiguration) getConfiguration()).getRules()) {
                // A rule with no source port or no destination host is skipped without a message;
                // a missing destination port falls back to 80 later.
                if (rule.isEnabled() && rule.getSourcePort() != null && rule.getDestHost() != null) {
                    try {
                        // forwarder binds the port, so a port already in use fails here with
                        // IOException, before the server is added.
                        addServer(forwarder(rule));
                    } catch (IOException e) {
                        // One busy port does not stop the other rules.
                        context.error(getName(), "Failed to start port forwarding rule: " + rule, e);
                    }
                }
            }
        }
    };

    public PortForwardingTool() {
        super("Port Forwarding");
        action = new ToolSettingsPanelAction(this, true);
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return PortForwardingConfiguration.class;
    }

    @Override
    public synchronized void update() {
        // Synchronized, so concurrent updates restart the forwarders one at a time; a disabled
        // tool still calls restart, passing false.
        forwarders.restart(((ToolConfiguration) getConfiguration()).isToolEnabled());
    }

    private static ProxyServer forwarder(PortForward rule) throws IOException {
        ProxyServer server = new ProxyServer() {
            @Override
            protected void serve(Connection c, Socket s, InputStream in) throws IOException {
                // One remote socket per client connection, closed when copyBothWays returns or
                // throws; a destination that cannot be reached throws out of serve.
                try (Socket remote = new Socket(rule.getDestHost(), rule.getDestPortOrDefault())) {
                    copyBothWays(in, s.getOutputStream(), remote);
                }
            }
        };
        // No filters: the bytes are only copied.
        server.setServerContext(new ServerContext());
        // sourcePort is non-null here because initialiseProxyServers checks it. With no source
        // address the wildcard address is bound, so a rule with port 9000 and no address listens
        // on every interface at 9000.
        server.bind(rule.getSourceAddress() != null ? new InetSocketAddress(rule.getSourceAddress(), rule.getSourcePort()) : new InetSocketAddress(rule.getSourcePort()));
        return server;
    }

    @Override
    public SettingsPanel getSettingsPanel() {
        return new MySettingsPanel(this);
    }

    public static class MySettingsPanel extends EnabledToolSettingsPanel<PortForwardingConfiguration> {
        private final PortForwardingTool tool;
        /**
         * Column names pair with bean properties by position; protocol has no setter, so
         * RulesTableModel shows it read-only as TCP.
         */
        private final SimpleTableHelper<PortForward> table = new SimpleTableHelper<>(new RulesTableModel<>(PortForward::new,
                "Enabled,Protocol,Bind Address,Local Port,Remote Host,Remote Port", "enabled,protocol,sourceAddress,sourcePort,destHost,destPort"));

        MySettingsPanel(PortForwardingTool tool) {
            super(tool.getName(), "Each rule listens on a local TCP port and copies every connection to a remote host and port.");
            this.tool = tool;
            pMode.bindTable(table);
            table.addTo(this);
        }

        protected PortForwardingConfiguration getConfiguration() {
            return (PortForwardingConfiguration) tool.getConfiguration();
        }

        protected PortForwardingConfiguration newConfiguration() {
            return new PortForwardingConfiguration();
        }

        protected void populate(PortForwardingConfiguration cfg) {
            // The rule list is replaced as a whole by the rows in table order, which is also the
            // order in which servers are started.
            cfg.setRules(table.getModel().getRows());
        }

        protected void importConfiguration(PortForwardingConfiguration cfg) {
            table.getModel().setRows(cfg.getRules());
            new PortForwardingColumnLayout(this, tool).applyColumnLayout(table.getTable());
        }

        protected void configurationUpdated() {
            tool.update();
        }
    }

    public static class PortForwardingConfiguration extends ToolConfiguration {
        private List<PortForward> rules = new ArrayList<>();

        public List<PortForward> getRules() { return rules; }
        public void setRules(List<PortForward> v) { rules = v; }
    }

    /** Connections to the source port (on the source address, null = all) go to the destination. */
    public static class PortForward {
        /**
         * A new rule starts enabled with every other field null, so it starts no server until a
         * source port and a destination host are filled in.
         */
        private boolean enabled = true;
        private String sourceAddress, destHost;
        /**
         * Integer rather than int, so that a cleared cell can hold null; RulesTableModel turns an
         * emptied text cell into null.
         */
        private Integer sourcePort, destPort;

        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean v) { enabled = v; }
        public String getSourceAddress() { return sourceAddress; }
        public void setSourceAddress(String v) { sourceAddress = v; }
        public Integer getSourcePort() { return sourcePort; }
        public void setSourcePort(Integer v) { sourcePort = v; }
        public String getDestHost() { return destHost; }
        public void setDestHost(String v) { destHost = v; }
        public Integer getDestPort() { return destPort; }
        public void setDestPort(Integer v) { destPort = v; }
        /**
         * For example, destPort null gives 80, and destPort 8443 gives 8443.
         */
        public int getDestPortOrDefault() { return destPort != null ? destPort : 80; }
        // Only TCP is forwarded.
        public String getProtocol() { return "TCP"; }

        @Override
        public String toString() {
            // For example, a rule with no sourceAddress, sourcePort 9000, destHost db and no
            // destPort prints localhost:9000 -> db:80; this text appears in the start-failure
            // error.
            return (sourceAddress != null ? sourceAddress : "localhost") + ":" + sourcePort + " -> " + destHost + ":" + getDestPortOrDefault();
        }
    }
}
