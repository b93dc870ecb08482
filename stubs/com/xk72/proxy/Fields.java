// Stand-in: a header block; names are case-insensitive.
package com.xk72.proxy;

import java.util.ArrayList;
import java.util.List;

public class Fields {
    private final List<String[]> fields = new ArrayList<>();

    public List<String[]> getFields() { return fields; }
    public String getHost() { return getField("Host"); }
    public void setHost(String host) { setField("Host", host); }

    public String getField(String name) {
        return fields.stream().filter(f -> f[0].equalsIgnoreCase(name)).map(f -> f[1]).findFirst().orElse(null);
    }

    public void setField(String name, String value) {
        removeField(name);
        addField(name, value);
    }

    public void addField(String name, String value) {
        fields.add(new String[] {name, value});
    }

    public void removeField(String name) {
        fields.removeIf(f -> f[0].equalsIgnoreCase(name));
    }
}
