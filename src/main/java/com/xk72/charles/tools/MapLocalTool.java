package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.lib.SimpleTableHelper;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.net.Location;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class MapLocalTool extends AbstractFilterTool {

    public MapLocalTool() {
        super("Map Local");
        action = new ToolSettingsPanelAction(this, true);
    }

    protected CharlesToolFilter createFilter() {
        return new MapLocalFilter();
    }

    public Class<? extends Configuration> getConfigurationClass() {
        return MapLocalTool$MapLocalConfiguration.class;
    }

    public SettingsPanel getSettingsPanel() {
        return new MySettingsPanel(this);
    }

    public static class MySettingsPanel extends EnabledToolSettingsPanel<MapLocalTool$MapLocalConfiguration> {
        private final MapLocalTool tool;
        private final SimpleTableHelper<MapLocalTool$MapLocalConfiguration$MapLocalMapping> table = new SimpleTableHelper<>(new RulesTableModel<>(MapLocalTool$MapLocalConfiguration$MapLocalMapping::new,
                "Enabled,Location,Local path,Case-sensitive", "enabled,sourceLocation,dest,caseSensitive"));

        public MySettingsPanel(MapLocalTool tool) {
            super(tool.getName(), "Serve requests that match a location from a local file, or from a folder by the part of the path that a trailing * matches.");
            this.tool = tool;
            table.getTable().setDefaultEditor(Location.class, new DefaultCellEditor(new JTextField()) {
                public Object getCellEditorValue() {
                    return Location.parse(((String) super.getCellEditorValue()).trim());
                }
            });
            pMode.bindTable(table);
            table.addTo(this);
        }

        protected MapLocalTool$MapLocalConfiguration getConfiguration() {
            return (MapLocalTool$MapLocalConfiguration) tool.getConfiguration();
        }

        protected MapLocalTool$MapLocalConfiguration newConfiguration() {
            return new MapLocalTool$MapLocalConfiguration();
        }

        protected void populate(MapLocalTool$MapLocalConfiguration cfg) {
            cfg.setMappings(table.getModel().getRows());
        }

        protected void importConfiguration(MapLocalTool$MapLocalConfiguration cfg) {
            table.getModel().setRows(cfg.getMappings());
            // Laid out once the rows are in, as it sizes columns to their content.
            new MapLocalColumnLayout(this, tool).applyColumnLayout(table.getTable());
        }

        protected void configurationUpdated() {
            tool.update();
        }
    }
}
