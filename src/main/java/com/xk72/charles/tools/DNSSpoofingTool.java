package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;
import com.xk72.net.Location;
import com.xk72.net.LocationMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends requests for chosen host names to chosen addresses instead of the ones DNS gives.
 */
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
        private List<DNSSpoof> spoofs = new ArrayList<>();

        public List<DNSSpoof> getSpoofs() {
            return spoofs;
        }

        public void setSpoofs(List<DNSSpoof> spoofs) {
            this.spoofs = spoofs;
        }

        // A host name pattern and the address its requests go to.
        public static class DNSSpoof implements LocationMapping {
            private boolean enabled;
            private String name;
            private String address;

            public boolean isEnabled() {
                return enabled;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            @Override
            public Location getSourceLocation() {
                return new Location(null, name, null, null, null);
            }
        }
    }
}
