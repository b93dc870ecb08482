package com.xk72.charles.tools;

import com.xk72.charles.config.ToolConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MapLocalTool$MapLocalConfiguration extends ToolConfiguration {
    private List<MapLocalTool$MapLocalConfiguration$MapLocalMapping> mappings = new ArrayList<>();

    public List<MapLocalTool$MapLocalConfiguration$MapLocalMapping> getMappings() { return mappings; }
    public void setMappings(List<MapLocalTool$MapLocalConfiguration$MapLocalMapping> v) { mappings = v; }
}
