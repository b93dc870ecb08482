package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.charles.gui.lib.EnableAwareComponent;
import com.xk72.charles.gui.lib.EnableAwareJPanel;
import com.xk72.charles.gui.lib.Layouts;
import com.xk72.charles.gui.lib.LocationsTableHelper;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;

import javax.swing.JComboBox;
import javax.swing.JLabel;

class WhitelistTool$MySettingsPanel extends EnabledToolSettingsPanel<WhitelistTool$WhitelistConfiguration> {
    private final JComboBox<String> actionSelector;
    private final LocationsTableHelper hostsTable;

    final WhitelistTool tool;

    public WhitelistTool$MySettingsPanel(WhitelistTool tool, String name) {
        super(name, CharlesContext.getInstance().getBundle().getString("tools.Whitelist.blurb"));

        this.tool = tool;

        setHelp(ctx.getBundle().getString("tools.Whitelist.help"));

        // The item order defines the stored action. Index 0 drops the connection and index 1
        // returns 403. WhitelistFilter treats 1 as an error response and anything else as a drop,
        // so the order must stay aligned with it.
        actionSelector = new JComboBox<>();
        actionSelector.addItem("Drop connection");
        actionSelector.addItem("Return 403 response");

        EnableAwareJPanel actionPanel = new EnableAwareJPanel(Layouts.createLayout(null));
        actionPanel.add(new JLabel("Blocking action:"));
        actionPanel.add(actionSelector);
        // The action panel is registered with pMode so that its enabled state follows the mode.
        pMode.addComponent(actionPanel, false);

        add(actionPanel);

        hostsTable = new LocationsTableHelper();
        pMode.addEnableAware((EnableAwareComponent) hostsTable);
        hostsTable.addTo(this);
    }

    @Override
    protected WhitelistTool$WhitelistConfiguration getConfiguration() {
        return (WhitelistTool$WhitelistConfiguration) tool.getConfiguration();
    }

    @Override
    protected WhitelistTool$WhitelistConfiguration newConfiguration() {
        return new WhitelistTool$WhitelistConfiguration();
    }

    /**
     * Calls the tool's update so that an edited configuration takes effect.
     */
    protected void configurationUpdated() {
        tool.update();
    }

    @Override
    protected void populate(WhitelistTool$WhitelistConfiguration cfg) {
        // The selected index is stored directly as the action value.
        cfg.setAction(actionSelector.getSelectedIndex());
        cfg.setLocations(new LocationPatternConfiguration(hostsTable.getTableModel().getRows()));
    }

    @Override
    protected void importConfiguration(WhitelistTool$WhitelistConfiguration cfg) {
        // JComboBox rejects an index below -1 or at or past the item count, so a stored action
        // other than -1, 0 or 1 throws here.
        actionSelector.setSelectedIndex(cfg.getAction());
        hostsTable.getTableModel().setRows(com.xk72.util.CollectionUtils.toList(cfg.getLocations().getLocationPatterns()));
    }
}
