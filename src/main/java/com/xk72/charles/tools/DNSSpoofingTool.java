/*
 * DNS Spoofing filter tool whose configuration holds a list of DNSSpoof entries, each pairing a
 * host name pattern with an address, for a DNSSpoofFilter built around the tool. Each entry
 * presents its name as a LocationMapping source location in which only the host is set.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.net.Location;
import com.xk72.net.LocationMapping;

import java.util.ArrayList;
import java.util.List;

public class DNSSpoofingTool extends AbstractFilterTool {

    public DNSSpoofingTool() {
        super("DNS Spoofing");
    }

    @Override
    protected CharlesToolFilter createFilter() {
        return new DNSSpoofFilter(this);
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return DNSSpoofingConfiguration.class;
    }

    public static class DNSSpoofingConfiguration extends ToolConfiguration {
        /**
         * setSpoofs replaces the whole list, and getSpoofs returns this same list, so a caller
         * that edits the returned list changes the configuration.
         */
        private List<DNSSpoof> spoofs = new ArrayList<>();

        public List<DNSSpoof> getSpoofs() { return spoofs; }
        public void setSpoofs(List<DNSSpoof> v) { spoofs = v; }

        // A host name pattern and the address its requests go to.
        public static class DNSSpoof implements LocationMapping {
            private boolean enabled;
            private String name, address;

            public boolean isEnabled() { return enabled; }
            public void setEnabled(boolean v) { enabled = v; }
            public String getName() { return name; }
            public void setName(String v) { name = v; }
            public String getAddress() { return address; }
            public void setAddress(String v) { address = v; }

            /**
             * The Location is built anew from the current name on each call, and every other
             * Location part is left null.
             */
            public Location getSourceLocation() {
                return new Location(null, name, null, null, null);
            }
        }
    }
}
