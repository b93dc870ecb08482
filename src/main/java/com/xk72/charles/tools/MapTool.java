/*
 * Map Remote filter tool whose action shows a dialog that reads a source location, a destination
 * location and a preserve-host flag. It builds a MapMapping from them and hands it to a
 * MapAddCallback together with the configuration's mapping list. A MapRemoteFilter serves the
 * mappings, and each mapping keeps its source and destination as parsed Location values.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.net.Location;
import com.xk72.net.LocationMapping;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.*;

public class MapTool extends AbstractFilterTool {
    static final Logger logger = Logger.getLogger(MapTool.class.getName());

    public MapTool() {
        super("Map Remote");
        // The action label and the dialog title both come from the tool name, which gives "Map
        // Remote..." and "Map Remote".
        action = new AbstractAction(getName() + "...") {
            public void actionPerformed(ActionEvent e) {
                JTextField source = new JTextField(30), dest = new JTextField(30);
                var preserveHost = new JCheckBox("Preserve Host header");
                // JOptionPane lays out the array in order, each label string above its field.
                Object[] fields = {"Map from (host[:port][/path][?query], * = any):", source, "Map to:", dest, preserveHost};
                // A blank location would map every request, or to nowhere.
                if (JOptionPane.showConfirmDialog(null, fields, getName(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
                        && !source.getText().isBlank() && !dest.getText().isBlank()) {
                    var mapping = new MapConfiguration.MapMapping();
                    // Both fields are trimmed before parsing, so surrounding spaces never reach
                    // Location.parse.
                    mapping.setSourceLocation(Location.parse(source.getText().trim()));
                    mapping.setDestLocation(Location.parse(dest.getText().trim()));
                    mapping.setPreserveHostHeader(preserveHost.isSelected());
                    var cfg = (MapConfiguration) getConfiguration();
                    // Here the mapping is only built and handed on; MapAddCallback decides how it
                    // joins the list.
                    new MapAddCallback(MapTool.this, cfg.getMappings(), cfg).onAdd(mapping);
                }
            }
        };
    }

    protected CharlesToolFilter createFilter() {
        return new MapRemoteFilter();
    }

    public Class<? extends Configuration> getConfigurationClass() {
        return MapConfiguration.class;
    }

    public static class MapConfiguration extends ToolConfiguration {
        private List<MapMapping> mappings = new ArrayList<>();

        public List<MapMapping> getMappings() { return mappings; }
        public void setMappings(List<MapMapping> v) { mappings = v; }

        public static class MapMapping implements LocationMapping {
            /**
             * A new mapping starts enabled and without a preserved Host header.
             */
            private boolean enabled = true, preserveHostHeader;
            private Location sourceLocation, destLocation;

            public boolean isEnabled() { return enabled; }
            public void setEnabled(boolean v) { enabled = v; }
            public Location getSourceLocation() { return sourceLocation; }
            public void setSourceLocation(Location v) { sourceLocation = v; }
            public Location getDestLocation() { return destLocation; }
            public void setDestLocation(Location v) { destLocation = v; }
            public boolean isPreserveHostHeader() { return preserveHostHeader; }
            public void setPreserveHostHeader(boolean v) { preserveHostHeader = v; }
        }
    }
}
