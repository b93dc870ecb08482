package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ConfigurationManager;
import com.xk72.charles.gui.settings.SettingsPanel;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Base of every tool: its name, its stored configuration and its entry in the Tools menu.
 */
public abstract class AbstractTool {
    protected final CharlesContext context = CharlesContext.getInstance();
    protected final ConfigurationManager configManager = context.getConfigManager();
    protected Action action;
    private final String name;

    protected AbstractTool(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract Class<? extends Configuration> getConfigurationClass();

    public Configuration getConfiguration() {
        return context.getConfiguration().getToolConfiguration(getConfigurationClass());
    }

    /**
     * Puts the stored configuration in force.
     */
    public void update() {
    }

    /**
     * Tools with no settings screen have no menu item: the configuration file sets them.
     */
    public Action getAction() {
        return action;
    }

    public KeyStroke getAccelerator() {
        return null;
    }

    public SettingsPanel getSettingsPanel() {
        return null;
    }

    public boolean hasSettingsPanel() {
        return false;
    }
}
