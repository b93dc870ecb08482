package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.net.Location;

public class WhitelistTool extends AbstractFilterTool {

    public WhitelistTool() {
        super("Allow List");
        action = new ToolSettingsPanelAction(this, true);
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

    public SettingsPanel getSettingsPanel() {
        return new WhitelistTool$MySettingsPanel(this, getName());
    }
}
