/*
 * Map Local filter tool whose settings panel edits a table of MapLocalMapping rows (enabled flag,
 * source Location, local path, case sensitivity) kept in the tool's configuration for a
 * MapLocalFilter. The panel loads rows from a configuration in importConfiguration, writes them
 * back in populate, and calls tool.update in configurationUpdated. Location cells are typed as
 * text and parsed with Location.parse.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.charles.gui.lib.SimpleTableHelper;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.net.Location;
import com.xk72.net.LocationMapping;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class MapLocalTool extends AbstractFilterTool {

    public MapLocalTool() {
        super("Map Local");
        action = new ToolSettingsPanelAction(this, true);
    }

    protected CharlesToolFilter createFilter() {
        // The filter is built without a reference to the tool.
        return new MapLocalFilter();
    }

    public Class<? extends Configuration> getConfigurationClass() {
        return MapLocalConfiguration.class;
    }

    public SettingsPanel getSettingsPanel() {
        return new MySettingsPanel(this);
    }

    public static class MySettingsPanel extends EnabledToolSettingsPanel<MapLocalConfiguration> {
        private final MapLocalTool tool;
        /**
         * Column names and bean properties are paired by position; RulesTableModel takes each
         * cell's type and editability from the MapLocalMapping property, so sourceLocation cells
         * have type Location and need the editor set below.
         */
        private final SimpleTableHelper<MapLocalConfiguration.MapLocalMapping> table = new SimpleTableHelper<>(new RulesTableModel<>(MapLocalConfiguration.MapLocalMapping::new,
                "Enabled,Location,Local path,Case-sensitive", "enabled,sourceLocation,dest,caseSensitive"));

        public MySettingsPanel(MapLocalTool tool) {
            super(tool.getName(), "Serve requests that match a location from a local file, or from a folder by the part of the path that a trailing * matches.");
            this.tool = tool;
            // Typed text is trimmed and parsed, so the sourceLocation setter receives a Location
            // and not the String that a plain text editor would return.
            table.getTable().setDefaultEditor(Location.class, new DefaultCellEditor(new JTextField()) {
                public Object getCellEditorValue() {
                    return Location.parse(((String) super.getCellEditorValue()).trim());
                }
            });
            pMode.bindTable(table);
            table.addTo(this);
        }

        protected MapLocalConfiguration getConfiguration() {
            return (MapLocalConfiguration) tool.getConfiguration();
        }

        protected MapLocalConfiguration newConfiguration() {
            return new MapLocalConfiguration();
        }

        protected void populate(MapLocalConfiguration cfg) {
            // The mappings are replaced as a whole by the table's rows, in table order.
            cfg.setMappings(table.getModel().getRows());
        }

        protected void importConfiguration(MapLocalConfiguration cfg) {
            // Mapping order follows the configuration's list order.
            table.getModel().setRows(cfg.getMappings());
            // Laid out once the rows are in, as it sizes columns to their content.
            new MapLocalColumnLayout(this, tool).applyColumnLayout(table.getTable());
        }

        protected void configurationUpdated() {
            tool.update();
        }
    }

    public static class MapLocalConfiguration extends ToolConfiguration {
        private List<MapLocalMapping> mappings = new ArrayList<>();

        public List<MapLocalMapping> getMappings() { return mappings; }
        public void setMappings(List<MapLocalMapping> v) { mappings = v; }

        public static class MapLocalMapping implements LocationMapping {
            /**
             * New rows start enabled and not case-sensitive.
             */
            private boolean enabled = true, caseSensitive;
            private Location sourceLocation;
            /**
             * A file or folder path on the local disk.
             */
            private String dest;

            public boolean isEnabled() { return enabled; }
            public void setEnabled(boolean v) { enabled = v; }
            public Location getSourceLocation() { return sourceLocation; }
            public void setSourceLocation(Location v) { sourceLocation = v; }
            public String getDest() { return dest; }
            public void setDest(String v) { dest = v; }
            public boolean isCaseSensitive() { return caseSensitive; }
            public void setCaseSensitive(boolean v) { caseSensitive = v; }
        }
    }
}
