/*
 * Base settings panel for a tool that can be switched on and off, with a blurb and the Enable box
 * at the top. A subclass supplies the stored configuration, a fresh empty one, a way to fill one
 * from its controls (populate) and a way to load one into them (importConfiguration). addNotify
 * loads the stored values into the controls. save builds a new configuration, stores it in the
 * context and then calls configurationUpdated.
 */
package com.xk72.charles.tools.gui;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.charles.gui.lib.LayoutFactory;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.rewrite.ToolModeControls;

public abstract class EnabledToolSettingsPanel<C extends ToolConfiguration> extends SettingsPanel {
    /**
     * Built with this panel, so the Enable box is labelled "Enable " plus this panel's title.
     */
    protected final ToolModeControls pMode = new ToolModeControls(this);

    protected EnabledToolSettingsPanel(String name, String blurb) {
        super(name);
        setLayout(LayoutFactory.createPanelLayout(null, true, true));
        add(LayoutFactory.createBlurb(blurb));
        add(pMode.getComponent());
    }

    protected abstract C getConfiguration();

    protected abstract C newConfiguration();

    protected abstract void populate(C cfg);

    protected abstract void importConfiguration(C cfg);

    /**
     * Hook, empty here; save calls it only after the new configuration has been stored.
     */
    protected void configurationUpdated() {
    }

    public void addNotify() {
        // The stored configuration is shown here: the subclass's controls exist only after its constructor.
        super.addNotify();
        pMode.setToolEnabled(getConfiguration().isToolEnabled());
        // Cells edit the rows in place, so they get a copy.
        importConfiguration(Configuration.copy(getConfiguration()));
    }

    public boolean save() {
        C cfg = newConfiguration();
        cfg.setToolEnabled(pMode.isToolEnabled());
        populate(cfg);
        // The new object replaces the stored one, so edits made before save never touch the stored
        // configuration.
        ctx.getConfiguration().setToolConfiguration(cfg);
        configurationUpdated();
        return true;
    }
}
