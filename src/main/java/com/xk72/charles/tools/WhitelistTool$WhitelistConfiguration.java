package com.xk72.charles.tools;

import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;

public class WhitelistTool$WhitelistConfiguration extends SelectedHostsToolConfiguration {
    private int action;

    public WhitelistTool$WhitelistConfiguration() {
        // The list is the selected locations.
        setUseSelectedLocations(true);
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
