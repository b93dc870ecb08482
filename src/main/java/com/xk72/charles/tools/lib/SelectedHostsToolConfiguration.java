package com.xk72.charles.tools.lib;

import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.net.Location;

/**
 * A tool that applies either to all locations or to the selected ones.
 */
public class SelectedHostsToolConfiguration extends ToolConfiguration {
    private boolean useSelectedLocations;
    private LocationPatternConfiguration locations = new LocationPatternConfiguration();

    public boolean isUseSelectedLocations() {
        return useSelectedLocations;
    }

    public void setUseSelectedLocations(boolean useSelectedLocations) {
        this.useSelectedLocations = useSelectedLocations;
    }

    public LocationPatternConfiguration getLocations() {
        return locations;
    }

    public void setLocations(LocationPatternConfiguration locations) {
        this.locations = locations;
    }

    /**
     * Whether the tool applies to the location: enabled, and either all locations or a selected one.
     */
    public boolean isSelected(Location location) {
        return isToolEnabled() && (!useSelectedLocations || locations.matches(location));
    }
}
