package com.xk72.charles.config;

import com.xk72.net.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of location patterns, as edited in a locations table.
 */
public class LocationPatternConfiguration extends Configuration {
    private Location[] locationPatterns = new Location[0];

    public LocationPatternConfiguration() {
    }

    public LocationPatternConfiguration(List<Location> rows) {
        setLocationPatterns(rows.toArray(new Location[0]));
    }

    public Location[] getLocationPatterns() {
        return locationPatterns;
    }

    public void setLocationPatterns(Location[] locationPatterns) {
        // Empty rows, left in a table or in the file, would match everything, so they are not kept.
        List<Location> patterns = new ArrayList<>();
        for (Location location : locationPatterns) {
            if (location != null && !location.toString().isEmpty()) {
                patterns.add(location);
            }
        }
        this.locationPatterns = patterns.toArray(new Location[0]);
    }

    public boolean matches(Location location) {
        for (Location pattern : locationPatterns) {
            if (pattern.matches(location)) {
                return true;
            }
        }
        return false;
    }
}
