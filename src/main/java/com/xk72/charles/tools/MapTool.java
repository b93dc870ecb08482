package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.net.Location;
import com.xk72.net.LocationMapping;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Map Remote: sends requests that match a source location to a destination location.
 */
public class MapTool extends AbstractFilterTool {
    static final Logger logger = Logger.getLogger(MapTool.class.getName());

    public MapTool() {
        super("Map Remote");
    }

    @Override
    protected CharlesToolFilter createFilter() {
        return new MapRemoteFilter();
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return MapConfiguration.class;
    }

    @Override
    public Action getAction() {
        if (action == null) {
            action = new AbstractAction(getName() + "...") {
                public void actionPerformed(ActionEvent e) {
                    addMapping();
                }
            };
        }
        return action;
    }

    /**
     * Asks for a new mapping and adds it to the stored configuration. A blank source or
     * destination adds nothing: it would map every request, or map to nowhere.
     */
    private void addMapping() {
        JTextField source = new JTextField(30);
        JTextField dest = new JTextField(30);
        JCheckBox preserveHost = new JCheckBox("Preserve Host header");
        Object[] fields = {"Map from (host[:port][/path][?query], * and ? wildcards):", source, "Map to:", dest, preserveHost};
        if (JOptionPane.showConfirmDialog(null, fields, getName(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
                && !source.getText().isBlank() && !dest.getText().isBlank()) {
            MapConfiguration.MapMapping mapping = new MapConfiguration.MapMapping();
            mapping.setSourceLocation(Location.parse(source.getText().trim()));
            mapping.setDestLocation(Location.parse(dest.getText().trim()));
            mapping.setPreserveHostHeader(preserveHost.isSelected());
            MapConfiguration cfg = (MapConfiguration) getConfiguration();
            new MapAddCallback(this, cfg.getMappings(), cfg).onAdd(mapping);
        }
    }

    public static class MapConfiguration extends ToolConfiguration {
        private List<MapMapping> mappings = new ArrayList<>();

        public List<MapMapping> getMappings() {
            return mappings;
        }

        public void setMappings(List<MapMapping> mappings) {
            this.mappings = mappings;
        }

        public static class MapMapping implements LocationMapping {
            private boolean enabled = true;
            private Location sourceLocation;
            private Location destLocation;
            private boolean preserveHostHeader;

            public boolean isEnabled() {
                return enabled;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public Location getSourceLocation() {
                return sourceLocation;
            }

            public void setSourceLocation(Location sourceLocation) {
                this.sourceLocation = sourceLocation;
            }

            public Location getDestLocation() {
                return destLocation;
            }

            public void setDestLocation(Location destLocation) {
                this.destLocation = destLocation;
            }

            public boolean isPreserveHostHeader() {
                return preserveHostHeader;
            }

            public void setPreserveHostHeader(boolean preserveHostHeader) {
                this.preserveHostHeader = preserveHostHeader;
            }
        }
    }
}
