package com.xk72.charles.config;

/**
 * A tool's configuration: the tool's filter is in the proxy only while the tool is enabled.
 */
public class ToolConfiguration extends Configuration {
    private boolean toolEnabled;

    public boolean isToolEnabled() {
        return toolEnabled;
    }

    public void setToolEnabled(boolean toolEnabled) {
        this.toolEnabled = toolEnabled;
    }
}
