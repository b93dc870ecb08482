/*
 * Adds the Allow List tool, a filter tool whose settings are a WhitelistConfiguration: the generic
 * selected-locations settings plus an int that records which blocking action was picked. The
 * settings panel moves values between its widgets and a configuration in two directions.
 * importConfiguration fills the combo box and the locations table from a configuration, and
 * populate writes them back into one. After a change, configurationUpdated calls update, which
 * gives the WhitelistFilter the stored configuration and adds the filter to the proxy or removes
 * it, depending on whether the tool is enabled.
 */
package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.charles.gui.lib.EnableAwareJPanel;
import com.xk72.charles.gui.lib.Layouts;
import com.xk72.charles.gui.lib.LocationsTableHelper;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.net.Location;
import com.xk72.util.CollectionUtils;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class WhitelistTool extends AbstractFilterTool {

    public WhitelistTool() {
        super("Allow List");
        action = new ToolSettingsPanelAction(this, true);
    }

    protected CharlesToolFilter createFilter() {
        return new WhitelistFilter(this);
    }

    public Class<? extends Configuration> getConfigurationClass() {
        return WhitelistConfiguration.class;
    }

    /**
     * Reads the stored configuration on every call, so it always sees the latest saved settings.
     * With useSelectedLocations set, as the constructor sets it, this is true only while the tool
     * is enabled and the location matches a listed pattern. An empty list then matches nothing.
     */
    public boolean isSelectedLocation(Location location) {
        return ((SelectedHostsToolConfiguration) getConfiguration()).isSelected(location);
    }

    public SettingsPanel getSettingsPanel() {
        return new MySettingsPanel(this, getName());
    }

    public static class WhitelistConfiguration extends SelectedHostsToolConfiguration {
        /**
         * The index of the combo box item that was picked: 0 for "Drop connection" and 1 for
         * "Return 403 response". The default is 0. Saved files keep only the index, so reordering
         * the items changes what existing files mean.
         */
        private int action;

        public WhitelistConfiguration() {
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

    static class MySettingsPanel extends EnabledToolSettingsPanel<WhitelistConfiguration> {
        private final JComboBox<String> actionSelector;
        private final LocationsTableHelper hostsTable;

        final WhitelistTool tool;

        public MySettingsPanel(WhitelistTool tool, String name) {
            super(name, CharlesContext.getInstance().getBundle().getString("tools.Whitelist.blurb"));

            this.tool = tool;

            setHelp(ctx.getBundle().getString("tools.Whitelist.help"));

            actionSelector = new JComboBox<>();
            actionSelector.addItem("Drop connection");
            actionSelector.addItem("Return 403 response");

            // An EnableAwareJPanel, so enabling or disabling this row also reaches the label and
            // the combo box inside it. Layouts.createLayout ignores its argument, so passing null
            // is fine and the row gets no insets.
            EnableAwareJPanel actionPanel = new EnableAwareJPanel(Layouts.createLayout(null));
            actionPanel.add(new JLabel("Blocking action:"));
            actionPanel.add(actionSelector);
            pMode.addComponent(actionPanel, false);

            add(actionPanel);

            hostsTable = new LocationsTableHelper();
            pMode.addEnableAware(hostsTable);
            hostsTable.addTo(this);
        }

        @Override
        protected WhitelistConfiguration getConfiguration() {
            // This is the stored instance, not a copy. AppConfiguration.getToolConfiguration
            // creates and stores one on first use, keyed by the class name.
            return (WhitelistConfiguration) tool.getConfiguration();
        }

        @Override
        protected WhitelistConfiguration newConfiguration() {
            return new WhitelistConfiguration();
        }

        /**
         * update creates the filter once and passes it this configuration. It then adds the filter
         * to the proxy while isToolEnabled is true, and removes it otherwise.
         */
        protected void configurationUpdated() {
            tool.update();
        }

        @Override
        protected void populate(WhitelistConfiguration cfg) {
            // Passing the table rows through the LocationPatternConfiguration constructor runs
            // setLocationPatterns, which drops null and blank rows, so blank table rows are never
            // saved.
            cfg.setAction(actionSelector.getSelectedIndex());
            cfg.setLocations(new LocationPatternConfiguration(hostsTable.getTableModel().getRows()));
        }

        @Override
        protected void importConfiguration(WhitelistConfiguration cfg) {
            // The stored action must be 0 or 1, the combo box's only indexes. JComboBox throws
            // IllegalArgumentException for any other index.
            actionSelector.setSelectedIndex(cfg.getAction());
            hostsTable.getTableModel().setRows(CollectionUtils.toList(cfg.getLocations().getLocationPatterns()));
        }
    }
}
