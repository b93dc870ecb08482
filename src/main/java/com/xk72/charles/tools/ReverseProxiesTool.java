package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;

/**
 * Local ports whose requests go through the proxy's filters to a fixed destination.
 */
public class ReverseProxiesTool extends AbstractTool {
    private final ReverseProxyStarter starter = new ReverseProxyStarter(this);

    public ReverseProxiesTool() {
        super("Reverse Proxies");
        action = new ToolSettingsPanelAction(this, true);
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return ReverseProxiesTool$ReverseProxiesConfiguration.class;
    }

    @Override
    public synchronized void update() {
        starter.restart(((ToolConfiguration) getConfiguration()).isToolEnabled());
    }

    @Override
    public SettingsPanel getSettingsPanel() {
        return new ReverseProxiesTool$MySettingsPanel(this);
    }
}
