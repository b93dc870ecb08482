package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.lib.AbstractRowsTableModel;
import com.xk72.charles.gui.lib.SimpleTableHelper;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.net.Location;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * Map Local: serves requests that match a source location from a local file or directory.
 */
public class MapLocalTool extends AbstractFilterTool {

    public MapLocalTool() {
        super("Map Local");
    }

    @Override
    protected CharlesToolFilter createFilter() {
        return new MapLocalFilter();
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return MapLocalTool$MapLocalConfiguration.class;
    }

    @Override
    public Action getAction() {
        if (action == null) {
            action = new ToolSettingsPanelAction(this, true);
        }
        return action;
    }

    @Override
    public SettingsPanel getSettingsPanel() {
        return new MySettingsPanel(this);
    }

    @Override
    public boolean hasSettingsPanel() {
        return true;
    }

    public static class MySettingsPanel extends EnabledToolSettingsPanel<MapLocalTool$MapLocalConfiguration> {
        private static final String[] COLUMNS = {"Enabled", "Location", "Local path", "Case-sensitive"};
        private final MapLocalTool tool;
        private final AbstractRowsTableModel<MapLocalTool$MapLocalConfiguration$MapLocalMapping> model = new AbstractRowsTableModel<>(new ArrayList<>()) {
            @Override
            public MapLocalTool$MapLocalConfiguration$MapLocalMapping newRow() {
                return new MapLocalTool$MapLocalConfiguration$MapLocalMapping();
            }

            public int getColumnCount() {
                return COLUMNS.length;
            }

            @Override
            public String getColumnName(int col) {
                return COLUMNS[col];
            }

            @Override
            public Class<?> getColumnClass(int col) {
                return col % 3 == 0 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                return true;
            }

            public Object getValueAt(int row, int col) {
                MapLocalTool$MapLocalConfiguration$MapLocalMapping m = getRowAt(row);
                return switch (col) {
                    case 0 -> m.isEnabled();
                    case 1 -> m.getSourceLocation() != null ? m.getSourceLocation().toString() : "";
                    case 2 -> m.getDest();
                    default -> m.isCaseSensitive();
                };
            }

            @Override
            public void setValueAt(Object value, int row, int col) {
                MapLocalTool$MapLocalConfiguration$MapLocalMapping m = getRowAt(row);
                switch (col) {
                    case 0 -> m.setEnabled((Boolean) value);
                    case 1 -> m.setSourceLocation(Location.parse(((String) value).trim()));
                    case 2 -> m.setDest(((String) value).trim());
                    default -> m.setCaseSensitive((Boolean) value);
                }
            }
        };

        public MySettingsPanel(MapLocalTool tool) {
            super(tool.getName(), "Serve requests that match a location from a local file, or from a local directory by the rest of the path (location ending in *).");
            this.tool = tool;
            SimpleTableHelper table = new SimpleTableHelper(model);
            new MapLocalColumnLayout(this, tool).applyColumnLayout(table.getTable());
            pMode.bindTable(table);
            table.addTo(this);
        }

        @Override
        protected MapLocalTool$MapLocalConfiguration getConfiguration() {
            return (MapLocalTool$MapLocalConfiguration) tool.getConfiguration();
        }

        @Override
        protected MapLocalTool$MapLocalConfiguration newConfiguration() {
            return new MapLocalTool$MapLocalConfiguration();
        }

        @Override
        protected void populate(MapLocalTool$MapLocalConfiguration cfg) {
            cfg.setMappings(model.getRows());
        }

        @Override
        protected void importConfiguration(MapLocalTool$MapLocalConfiguration cfg) {
            // Copies, so a cancelled edit leaves the stored mappings as they were.
            List<MapLocalTool$MapLocalConfiguration$MapLocalMapping> rows = new ArrayList<>();
            for (MapLocalTool$MapLocalConfiguration$MapLocalMapping m : cfg.getMappings()) {
                MapLocalTool$MapLocalConfiguration$MapLocalMapping copy = new MapLocalTool$MapLocalConfiguration$MapLocalMapping();
                copy.setEnabled(m.isEnabled());
                copy.setSourceLocation(m.getSourceLocation());
                copy.setDest(m.getDest());
                copy.setCaseSensitive(m.isCaseSensitive());
                rows.add(copy);
            }
            model.setRows(rows);
        }

        @Override
        protected void configurationUpdated() {
            tool.update();
        }
    }
}
