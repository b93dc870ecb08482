package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.util.ThreadUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Local TCP ports whose connections are copied both ways to a remote host and port.
 */
public class PortForwardingTool extends AbstractTool {
    private final List<ServerSocket> listeners = new ArrayList<>();

    public PortForwardingTool() {
        super("Port Forwarding");
        action = new ToolSettingsPanelAction(this, false);
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return PortForwardingConfiguration.class;
    }

    @Override
    public synchronized void update() {
        for (ServerSocket listener : listeners) {
            try {
                listener.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
        listeners.clear();
        PortForwardingConfiguration cfg = (PortForwardingConfiguration) getConfiguration();
        if (!cfg.isToolEnabled()) {
            return;
        }
        for (PortForward rule : cfg.getRules()) {
            // Incomplete rules are skipped, as reverse proxy rules are.
            if (rule.isEnabled() && rule.getLocalPort() != null && rule.getRemoteHost() != null && rule.getRemotePort() != null) {
                try {
                    ServerSocket listener = new ServerSocket();
                    listener.bind(rule.getBindAddress() != null ? new InetSocketAddress(rule.getBindAddress(), rule.getLocalPort()) : new InetSocketAddress(rule.getLocalPort()));
                    listeners.add(listener);
                    ThreadUtils.start(() -> accept(listener, rule.getRemoteHost(), rule.getRemotePort()));
                } catch (IOException e) {
                    // One busy port does not stop the other rules.
                    context.error("Port Forwarding", "Failed to start port forwarding rule: " + rule, e);
                }
            }
        }
    }

    private static void accept(ServerSocket listener, String host, int port) {
        try {
            while (true) {
                Socket client = listener.accept();
                ThreadUtils.start(() -> forward(client, host, port));
            }
        } catch (IOException e) {
            // the listener was closed
        }
    }

    private static void forward(Socket client, String host, int port) {
        try (client; Socket remote = new Socket(host, port)) {
            Thread up = ThreadUtils.start(() -> copy(client, remote));
            copy(remote, client);
            up.join();
        } catch (IOException | InterruptedException e) {
            // a remote that can't be reached closes the client connection
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            // Passes the end of stream on, so a half-closed exchange still gets its answer.
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side went away
        }
    }

    @Override
    public SettingsPanel getSettingsPanel() {
        return new MySettingsPanel(this);
    }

    @Override
    public boolean hasSettingsPanel() {
        return true;
    }

    public static class PortForwardingConfiguration extends ToolConfiguration {
        private List<PortForward> rules = new ArrayList<>();

        public List<PortForward> getRules() {
            return rules;
        }

        public void setRules(List<PortForward> rules) {
            this.rules = rules;
        }
    }

    /**
     * One rule: connections to the local port (on the bind address, null = all) go to the remote host and port.
     */
    public static class PortForward {
        private boolean enabled = true;
        private String bindAddress;
        private Integer localPort;
        private String remoteHost;
        private Integer remotePort;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getBindAddress() {
            return bindAddress;
        }

        public void setBindAddress(String bindAddress) {
            this.bindAddress = bindAddress;
        }

        public Integer getLocalPort() {
            return localPort;
        }

        public void setLocalPort(Integer localPort) {
            this.localPort = localPort;
        }

        public String getRemoteHost() {
            return remoteHost;
        }

        public void setRemoteHost(String remoteHost) {
            this.remoteHost = remoteHost;
        }

        public Integer getRemotePort() {
            return remotePort;
        }

        public void setRemotePort(Integer remotePort) {
            this.remotePort = remotePort;
        }

        @Override
        public String toString() {
            return (bindAddress != null ? bindAddress : "localhost") + ":" + localPort + " -> " + remoteHost + ":" + remotePort;
        }
    }
}
