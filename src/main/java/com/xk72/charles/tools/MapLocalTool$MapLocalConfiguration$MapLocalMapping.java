package com.xk72.charles.tools;

import com.xk72.net.Location;
import com.xk72.net.LocationMapping;

public class MapLocalTool$MapLocalConfiguration$MapLocalMapping implements LocationMapping {
    private boolean enabled = true, caseSensitive;
    private Location sourceLocation;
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
