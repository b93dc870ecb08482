package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.net.Location;

import javax.swing.Action;

public class WhitelistTool extends AbstractFilterTool {

    public WhitelistTool() {
        super("Allow List");
    }

    protected CharlesToolFilter createFilter() {
        return new WhitelistFilter(this);
    }

    public Class<? extends Configuration> getConfigurationClass() {
        return WhitelistTool$WhitelistConfiguration.class;
    }

    public boolean isSelectedLocation(Location location) {
        return ((SelectedHostsToolConfiguration) getConfiguration()).isSelected(location);
    }

    public Action getAction() {
        if (action == null) {
            action = new ToolSettingsPanelAction(this, true);
        }
        return action;
    }

    public SettingsPanel getSettingsPanel() {
        return new WhitelistTool$MySettingsPanel(this, getName());
    }

    public boolean hasSettingsPanel() {
        return true;
    }
}
