package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.SimpleTableHelper;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;

class ReverseProxiesTool$MySettingsPanel extends EnabledToolSettingsPanel<ReverseProxiesTool$ReverseProxiesConfiguration> {
    private final ReverseProxiesTool tool;
    private final SimpleTableHelper<ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy> table = new SimpleTableHelper<>(new RulesTableModel<>(ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy::new,
            "Enabled,Local Port,Destination Host,Destination Port,Rewrite Redirects,Preserve Host", "enabled,sourcePort,destHost,destPort,rewriteRedirects,preserveHostHeader"));

    ReverseProxiesTool$MySettingsPanel(ReverseProxiesTool tool) {
        super(tool.getName(), "Each rule listens on a local port and sends the requests it receives through the proxy to a destination host.");
        this.tool = tool;
        pMode.bindTable(table);
        table.addTo(this);
    }

    protected ReverseProxiesTool$ReverseProxiesConfiguration getConfiguration() {
        return (ReverseProxiesTool$ReverseProxiesConfiguration) tool.getConfiguration();
    }

    protected ReverseProxiesTool$ReverseProxiesConfiguration newConfiguration() {
        return new ReverseProxiesTool$ReverseProxiesConfiguration();
    }

    protected void populate(ReverseProxiesTool$ReverseProxiesConfiguration cfg) {
        cfg.setReverseProxies(table.getModel().getRows());
    }

    protected void importConfiguration(ReverseProxiesTool$ReverseProxiesConfiguration cfg) {
        table.getModel().setRows(cfg.getReverseProxies());
        new ReverseProxiesTableLayout(this, tool).customize(table.getTable());
    }

    protected void configurationUpdated() {
        tool.update();
    }
}
