package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.lib.AbstractRowsTableModel;
import com.xk72.charles.gui.lib.SimpleTableHelper;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.net.Location;

import java.util.ArrayList;

import javax.swing.Action;

/**
 * Map Local: serves requests that match a source location from a local file or directory.
 */
public class MapLocalTool extends AbstractFilterTool {

    public MapLocalTool() {
        super("Map Local");
    }

    protected CharlesToolFilter createFilter() {
        return new MapLocalFilter();
    }

    public Class<? extends Configuration> getConfigurationClass() {
        return MapLocalTool$MapLocalConfiguration.class;
    }

    public Action getAction() {
        if (action == null) {
            action = new ToolSettingsPanelAction(this, true);
        }
        return action;
    }

    public SettingsPanel getSettingsPanel() {
        return new MySettingsPanel(this);
    }

    public static class MySettingsPanel extends EnabledToolSettingsPanel<MapLocalTool$MapLocalConfiguration> {
        private final MapLocalTool tool;
        private final AbstractRowsTableModel<MapLocalTool$MapLocalConfiguration$MapLocalMapping> model = new AbstractRowsTableModel<>(new ArrayList<>()) {
            public MapLocalTool$MapLocalConfiguration$MapLocalMapping newRow() { return new MapLocalTool$MapLocalConfiguration$MapLocalMapping(); }
            public int getColumnCount() { return 4; }
            public String getColumnName(int col) { return new String[] {"Enabled", "Location", "Local path", "Case-sensitive"}[col]; }
            public Class<?> getColumnClass(int col) { return col % 3 == 0 ? Boolean.class : String.class; }
            public boolean isCellEditable(int row, int col) { return true; }

            public Object getValueAt(int row, int col) {
                var m = getRowAt(row);
                return col == 0 ? m.isEnabled() : col == 1 ? (m.getSourceLocation() != null ? m.getSourceLocation().toString() : "") : col == 2 ? m.getDest() : m.isCaseSensitive();
            }

            public void setValueAt(Object value, int row, int col) {
                var m = getRowAt(row);
                switch (col) {
                    case 0 -> m.setEnabled((Boolean) value);
                    case 1 -> m.setSourceLocation(Location.parse(((String) value).trim()));
                    case 2 -> m.setDest(((String) value).trim());
                    default -> m.setCaseSensitive((Boolean) value);
                }
            }
        };
        private final SimpleTableHelper<MapLocalTool$MapLocalConfiguration$MapLocalMapping> table = new SimpleTableHelper<>(model);

        public MySettingsPanel(MapLocalTool tool) {
            super(tool.getName(), "Serve requests that match a location from a local file, or from a folder by the part of the path that a trailing * matches.");
            this.tool = tool;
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
            cfg.setMappings(model.getRows());
        }

        protected void importConfiguration(MapLocalTool$MapLocalConfiguration cfg) {
            // Copies: a cancelled edit must leave the stored mappings as they were.
            model.setRows(new ArrayList<>());
            for (var m : cfg.getMappings()) {
                var row = model.newRow();
                row.setEnabled(m.isEnabled());
                row.setSourceLocation(m.getSourceLocation());
                row.setDest(m.getDest());
                row.setCaseSensitive(m.isCaseSensitive());
                model.addRow(row);
            }
            // Laid out once the rows are in, as it sizes columns to their content.
            new MapLocalColumnLayout(this, tool).applyColumnLayout(table.getTable());
        }

        protected void configurationUpdated() {
            tool.update();
        }
    }
}
