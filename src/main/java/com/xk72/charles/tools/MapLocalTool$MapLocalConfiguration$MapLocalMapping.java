package com.xk72.charles.tools;

import com.xk72.net.Location;
import com.xk72.net.LocationMapping;

/**
 * Requests matching the source location are served from dest, a file or a directory.
 */
public class MapLocalTool$MapLocalConfiguration$MapLocalMapping implements LocationMapping {
    private boolean enabled = true;
    private Location sourceLocation;
    private String dest;
    private boolean caseSensitive;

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

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }
}
