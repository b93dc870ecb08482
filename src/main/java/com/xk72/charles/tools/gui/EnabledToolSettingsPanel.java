package com.xk72.charles.tools.gui;

import com.xk72.charles.config.ToolConfiguration;
import com.xk72.charles.gui.lib.LayoutFactory;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.rewrite.ToolModeControls;

/**
 * Settings of a tool that is turned on and off: blurb, Enable box, then the subclass's controls.
 * The stored configuration is shown when the panel is displayed and replaced by a new one on save.
 */
public abstract class EnabledToolSettingsPanel<C extends ToolConfiguration> extends SettingsPanel {
    protected final ToolModeControls pMode;

    protected EnabledToolSettingsPanel(String name, String blurb) {
        super(name);
        setLayout(LayoutFactory.createPanelLayout(null, true, true));
        add(LayoutFactory.createBlurb(blurb));
        pMode = new ToolModeControls(this);
        add(pMode.getComponent());
    }

    protected abstract C getConfiguration();

    protected abstract C newConfiguration();

    /**
     * Copies the controls into the new configuration.
     */
    protected abstract void populate(C cfg);

    /**
     * Shows the configuration in the controls.
     */
    protected abstract void importConfiguration(C cfg);

    protected void configurationUpdated() {
    }

    @Override
    public void addNotify() {
        // The subclass's controls exist only once its constructor is done, so they are filled here.
        super.addNotify();
        C cfg = getConfiguration();
        pMode.setToolEnabled(cfg.isToolEnabled());
        importConfiguration(cfg);
    }

    @Override
    public boolean save() {
        C cfg = newConfiguration();
        cfg.setToolEnabled(pMode.isToolEnabled());
        populate(cfg);
        ctx.getConfiguration().setToolConfiguration(cfg);
        configurationUpdated();
        return true;
    }
}
